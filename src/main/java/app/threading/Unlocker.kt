/*
 * A handle whose only method releases what was acquired when it was handed out.
 */
package app.threading

interface Unlocker {
    fun unlock()
}
