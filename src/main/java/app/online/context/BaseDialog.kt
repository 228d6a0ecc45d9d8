/*
 * Base of the dialogs sent by online config. Subclasses supply the content and the type, while
 * show builds an AlertDialog with OK and cancel buttons on the main thread and turns the user's
 * answer into a DialogAction. Show, click and cancel events go to the host's logEvent, each
 * carrying the type, the flag and the action's tag. show suspends the caller until the dialog
 * closes, and cancelling that coroutine dismisses the dialog.
 */
package app.online.context

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import app.base.BaseApp
import app.core.util.DialogAction
import app.remote.action.RemoteAction
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * A dialog sent by online config: its content, the action run on confirm, and the events it
 * reports through the host.
 */
abstract class BaseDialog(
    val host: DialogHost,
    val action: RemoteAction,
    val flag: String,
    tag: String?
) {
    /** "text" or "image", sent with every report. */
    abstract val type: String

    fun reportShow() = report("remote_dialog_show")

    fun reportActionClick() = report("remote_dialog_click")

    fun reportCancelClick() = report("remote_dialog_cancel")

    private fun report(event: String) {
        host.logEvent(event, mapOf("type" to type, "flag" to flag, "tag" to action.tag))
    }

    /** Puts the dialog's content (text, image) into the builder. */
    protected abstract fun fill(activity: Activity, builder: AlertDialog.Builder)

    /**
     * Shows the dialog over the given activity (or the foreground one) and suspends until it
     * closes: CallbackAction on confirm, NoAction on cancel or dismiss, or when no activity is
     * there to show it.
     */
    suspend fun show(context: Context): DialogAction = withContext(Dispatchers.Main.immediate) {
        // A context that is not an Activity, such as the application context, falls back to the
        // activity on top of the app's stack.
        val activity = context as? Activity ?: BaseApp.getApp().activityStack.topActivity.getValue()
        if (activity == null || activity.isFinishing) return@withContext DialogAction.NoAction
        suspendCancellableCoroutine<DialogAction> { cont ->
            val builder = AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (cont.isActive) cont.resume(DialogAction.CallbackAction())
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener {
                    // This fires on every close, including after OK. The positive button has
                    // already resumed by then, so the isActive check stops a second resume.
                    if (cont.isActive) cont.resume(DialogAction.NoAction)
                }
            fill(activity, builder)
            val dialog = builder.show()
            // A cancelled caller takes the dialog off screen. The dismiss listener still fires,
            // but isActive is false by then, so nothing resumes.
            cont.invokeOnCancellation { dialog.dismiss() }
        }
    }
}
