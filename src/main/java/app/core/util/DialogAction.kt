package app.core.util

import kotlin.Unit

/**
 * Sealed classes for actions, with or without a callback
 */
sealed class DialogAction{
    /**
     * An action without an associated callback
     */
    object NoAction : DialogAction()
    /**
     * An action with an associated callback
     */
    class CallbackAction(var callback: (() -> Unit)? = null) : DialogAction()
}
