/*
 * Holds one nullable value guarded by a ReadWriteLocker. Readers share the read lock, and setIf
 * holds the write lock across check and set, so no reader or other writer can step in between.
 */
package app.lock

import app.threading.ReadWriteLocker

/**
 * A value read under a shared lock and replaced under an exclusive one.
 */
class LockedValue<T> {

    private val locker = ReadWriteLocker()
    private var value: T? = null

    fun hasValue(): Boolean = locker.withReadLock { value != null }

    fun get(): T? = locker.withReadLock { value }

    /**
     * Sets value only when predicate accepts the current value (null while unset); the check and
     * the set are one atomic step. Returns whether it was set.
     */
    fun setIf(value: T, predicate: (T?) -> Boolean): Boolean {
        val unlocker = locker.acquireWrite()
        try {
            if (!predicate(this.value)) return false
            this.value = value
            return true
        } finally {
            // Runs in finally, so a predicate that throws still releases the write lock.
            unlocker.unlock()
        }
    }
}
