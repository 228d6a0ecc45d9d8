/*
 * Browse-mode state that handles no message itself and returns false.
 */
package app.browser.state

import android.os.Message
import app.statemachine.State

open class BrowseState : State() {
    override fun processMessage(message: Message?): Boolean {
        return false
    }
}
