package app.util.resources

/**Handle that can be unlocked*/
interface Unlockable {
    /**
     * Handles returned by Lockable.lock and LockSource.lockAt implement this.
     */
    fun unlock()
}
