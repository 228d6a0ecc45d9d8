package app.statemachine

import android.os.Message

/**
 * By default it handles nothing, so every message passes on to the parent state.
 */
open class State {

    /**
     * True when the message was handled; false offers it to the parent state.
     */
    open fun processMessage(message: Message?): Boolean = false
}
