/*
 * Interface through which the online-config dialogs and remote actions reach app services: event
 * logging, permission checks and requests, web pages, toasts, image download, feedback and
 * dialogs.
 */
package app.online.context

import android.app.Activity
import android.content.Context
import app.core.util.DialogAction
import app.core.util.ImageResult

/**
 * What remote actions and online config ask of the host app (implemented by OnlineConfigBridge).
 */
interface DialogHost {
    /**
     * BaseDialog sends its events here with the params type, flag and tag.
     */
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
    suspend fun showImageDialog(context: Context, imageDialog: ImageDialog): DialogAction

    suspend fun showTextDialog(context: Context, textDialog: TextDialog): DialogAction

    /**
     * Shows a plain message to the user.
     */
    fun showDialog(text: String)
}
