/*
 * Adapts a Lock to Unlocker, so unlock releases that lock.
 */
package app.threading

import java.util.concurrent.locks.Lock

class LockUnlocker(private val lock: Lock) : Unlocker {

    override fun unlock() {
        lock.unlock()
    }
}
