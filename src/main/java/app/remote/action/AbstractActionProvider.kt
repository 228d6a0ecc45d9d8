/*
 * Gives action providers an enabled switch that any thread can read.
 */
package app.remote.action

abstract class AbstractActionProvider : ActionProvider {
    @Volatile
    var enabled = true

    fun isEnabled() = enabled
}
