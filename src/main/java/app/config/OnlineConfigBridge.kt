/*
 * Routes the online config system's platform calls to the app's analytics, toast, web page,
 * feedback, image loading and permission code. Image downloads turn Picasso callbacks into suspend
 * results and keep each target in a shared set until its result arrives. Permission requests
 * register a one-off launcher with a unique key, suspend on the main thread until the user
 * answers, then unregister it. Dialog calls either hand off to the dialog object or use the
 * topmost activity, falling back to a toast.
 */
package app.config

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsInitializer
import app.base.BaseApp
import app.core.util.DialogAction
import app.core.util.HeaderSource
import app.core.util.ImageResult
import app.crash.FeedbackService
import app.installation.Installation
import app.online.context.DialogHost
import app.online.context.ImageDialog
import app.online.context.TextDialog
import app.toast.ToastUtil
import app.util.picasso
import app.util.loadSafe
import com.bravonix.browser.module.webview.CommonWebActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object OnlineConfigBridge : DialogHost, HeaderSource {

    //------------------android 平台的实现------------------------------
    override fun logEvent(event: String, params: Map<String, String>) {
        AnalyticsInitializer.tracker.logEvent(event, params)
    }

    override suspend fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // 简单的权限检查，不涉及 UI
        permissions.forEach {
            // Returns false at the first permission not granted, and an empty array gives true.
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }

    override suspend fun openWebPage(context: Context, url: String, title: String?): Boolean {
        // A null title is passed on as an empty string.
        return CommonWebActivity.start(context, url, title ?: "")
    }

    override fun showToast(toast: String) {
        ToastUtil.showShortToast(toast)
    }


    // 持有 Target 的强引用，直到请求完成
    // Picasso holds targets only weakly, and a list that only the suspended coroutine holds is
    // collected with it: the targets of downloads under way are held by this object instead.
    private val targets = Collections.synchronizedSet(HashSet<Target>())

    /**
     * The target is added to the set before Picasso gets it and removed once the coroutine
     * resumes, so it stays reachable for the whole load.
     */
    override suspend fun downloadImage(url: String): ImageResult {
        var held: Target? = null
        val result = requestImage(url) { target ->
            held = target
            targets.add(target)
        }

        // 请求完成后清理
        targets.remove(held)
        return result
    }

    override fun getHeaders(): Map<String, String> {
        return Installation.getValues()
    }

    //-------------------------------- 下面是需要界面交互的接口区域 --------------------------------
    override suspend fun openFeedback(context: Context): Boolean {
        // Reports true whatever the feedback screen does.
        FeedbackService.openFeedback()
        return true
    }

    /**
     * Each request takes the next number, so two pending requests get distinct keys such as
     * online_config_permission_1 and online_config_permission_2.
     */
    private val permissionRequests = AtomicInteger()

    /**
     * Asks through the activity's result registry and suspends until the user answers; true only
     * when every permission was granted. An activity without a registry gets false.
     */
    override suspend fun requestPermission(
        activity: Activity,
        permissions: Array<out String>
    ): Boolean = withContext(Dispatchers.Main.immediate) {
        if (activity !is ComponentActivity) return@withContext false
        val key = "online_config_permission_" + permissionRequests.incrementAndGet()
        // Unregistering in finally drops the registry entry after an answer, a cancellation or an
        // exception alike.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        try {
            // The isActive check skips resuming a coroutine that was already cancelled. An empty
            // result map, which also follows from an empty permissions array, counts as false.
            suspendCancellableCoroutine<Boolean> { cont ->
                launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
                    if (cont.isActive) cont.resume(result.isNotEmpty() && result.values.all { it })
                }.apply { launch(arrayOf(*permissions)) }
            }
        } finally {
            launcher?.unregister()
        }
    }



    override suspend fun showImageDialog(
        context: Context,
        imageDialog: ImageDialog
    ): DialogAction {
        // The dialog object shows itself and supplies the action.
        return imageDialog.show(context)
    }

    override suspend fun showTextDialog(context: Context, textDialog: TextDialog): DialogAction {
        return textDialog.show(context)
    }

    /**
     * Shows the text with an OK button over the foreground activity; with none in front it falls
     * back to a toast.
     */
    override fun showDialog(text: String) {
        // A finishing activity cannot host a new dialog, so it is treated like having none.
        val activity = BaseApp.getApp().activityStack.topActivity.getValue()
        if (activity == null || activity.isFinishing) {
            showToast(text)
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    // Helper to suspend coroutine
    suspend fun requestImage(url: String, collect: (Target) -> Unit): ImageResult = suspendCoroutine { cont ->
        val target = ImageCallback(cont)
        // Collect runs before loading starts, so the caller holds the target before Picasso sees
        // it.
        collect(target) // Hold ref
        picasso.loadSafe(url, target)
    }

    /**
     * Each callback resumes the continuation once. A null bitmap turns into a Failure rather than
     * a Success.
     */
    class ImageCallback(private val continuation: Continuation<ImageResult>) : Target {
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            if (bitmap != null) {
                continuation.resume(ImageResult.Success(bitmap))
            } else {
                continuation.resume(ImageResult.Failure(IOException("Image Download Fail: bitmap is null")))
            }
        }
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            // A missing exception is replaced by a generic IOException, so Failure always carries
            // one.
            continuation.resume(ImageResult.Failure(e ?: IOException("Image Download Fail")))
        }
    }
}
