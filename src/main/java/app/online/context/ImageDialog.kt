/*
 * Dialog variant whose content is an image fetched from imageUrl, with an optional message above
 * it. Its events are reported with the type image.
 */
package app.online.context

import android.app.Activity
import android.app.AlertDialog
import android.widget.ImageView
import app.remote.action.RemoteAction
import app.util.loadSafeInto
import app.util.picasso

class ImageDialog(
    host: DialogHost,
    val text: String?,
    val imageUrl: String,
    action: RemoteAction,
    flag: String,
    tag: String?
) : BaseDialog(host, action, flag, tag) {

    override val type: String get() = "image"

    /**
     * The image is loaded with Picasso into the dialog's view; the text, when given, shows above it.
     */
    override fun fill(activity: Activity, builder: AlertDialog.Builder) {
        // Null or blank text leaves the dialog with the image alone and no message.
        if (!text.isNullOrBlank()) builder.setMessage(text)
        // adjustViewBounds lets the view keep the image's aspect ratio when it is scaled to fit
        // the dialog.
        val imageView = ImageView(activity).apply { adjustViewBounds = true }
        picasso.loadSafeInto(imageUrl, target = imageView)
        builder.setView(imageView)
    }
}
