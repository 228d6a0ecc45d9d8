package app.core.util

import kotlin.Unit

/**
 * Sealed classes for actions, with or without a callback
 */
sealed class Action2{
    /**
     * An action without an associated callback
     */
    object NoAction : Action2()
    /**
     * An action with an associated callback
     */
    class CallbackAction(var callback: (() -> Unit)? = null) : Action2()
}
