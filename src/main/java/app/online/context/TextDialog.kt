/*
 * Dialog variant that shows only a text message and is reported with the type text. Its buttons
 * and reporting come from BaseDialog.
 */
package app.online.context

import android.app.Activity
import android.app.AlertDialog
import app.remote.action.RemoteAction

class TextDialog(
    host: DialogHost,
    val text: String,
    action: RemoteAction,
    flag: String,
    tag: String?
) : BaseDialog(host, action, flag, tag) {

    override val type: String get() = "text"

    override fun fill(activity: Activity, builder: AlertDialog.Builder) {
        builder.setMessage(text)
    }
}
