package app.online.context

import android.app.Activity
import android.content.Context
import app.core.util.Action2
import app.core.util.ImageResult

/**
 * What remote actions and online config ask of the host app (implemented by OnlineConfigBridge).
 */
interface DialogHost {
    fun logEvent(event: String, params: Map<String, String>)

    suspend fun hasPermissions(context: Context, permissions: Array<String>): Boolean

    suspend fun openWebPage(context: Context, url: String, title: String?): Boolean

    fun showToast(toast: String)

    suspend fun downloadImage(url: String): ImageResult

    suspend fun openFeedback(context: Context): Boolean

    /**
     * Suspends until the user answers; true when every permission was granted.
     */
    suspend fun requestPermission(activity: Activity, permissions: Array<out String>): Boolean

    /**
     * CallbackAction on confirm, NoAction on cancel.
     */
    suspend fun showImageDialog(context: Context, imageDialog: ImageDialog): Action2

    suspend fun showTextDialog(context: Context, textDialog: TextDialog): Action2

    /**
     * Shows a plain message to the user.
     */
    fun showDialog(text: String)
}
