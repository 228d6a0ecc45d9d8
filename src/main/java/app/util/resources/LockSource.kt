/*
 * Maps an integer id to an Unlockable handle the caller later unlocks.
 */
package app.util.resources

interface LockSource {
    fun lockAt(id: Int) : Unlockable
}
