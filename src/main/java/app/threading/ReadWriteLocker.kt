/*
 * Wraps one reentrant read-write lock and hands out handles that release its read or write side,
 * plus a helper that runs a block under the read lock.
 */
package app.threading

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class ReadWriteLocker {

    private val lock: ReadWriteLock = ReentrantReadWriteLock()
    private val readLock: Lock = lock.readLock()
    private val writeLock: Lock = lock.writeLock()
    /**
     * Both handles are built once, so every acquire of a side returns the same object.
     */
    private val readUnlocker: Unlocker = LockUnlocker(readLock)
    private val writeUnlocker: Unlocker = LockUnlocker(writeLock)

    fun acquireRead(): Unlocker {
        readLock.lock()
        return readUnlocker
    }

    /**
     * Blocks until no reader or writer holds the lock; call unlock on the handle exactly once.
     */
    fun acquireWrite(): Unlocker {
        writeLock.lock()
        return writeUnlocker
    }

    fun <R> withReadLock(block: () -> R): R {
        val unlocker = acquireRead()
        try {
            return block()
        } finally {
            unlocker.unlock()
        }
    }
}
