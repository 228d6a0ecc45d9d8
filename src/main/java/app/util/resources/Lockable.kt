package app.util.resources

/**An object that can be locked.*/
interface Lockable {
    /**
     * Callers keep the returned handle to release the lock later.
     */
    fun lock() : Unlockable
}
