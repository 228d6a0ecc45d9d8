/*
 * Unwraps contexts to their Activity, finds a view's lifecycle owner, and runs code on the main
 * thread.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun getActivity(context: Context?): Activity? {
    var theContext = context
    while (true) {
        if (theContext is Activity) {
            return theContext
        } else if (theContext is ContextWrapper) {
            // Walks baseContext links of ContextWrappers until an Activity is found; a null base
            // or a non-wrapper context ends in null.
            theContext = theContext.baseContext ?: return null
        } else {
            return null
        }
    }
}

val View.lifecycleOwner: LifecycleOwner?
    get() = try {
        // Throws IllegalStateException when the view is not inside a fragment; then the hosting
        // ComponentActivity is used, or null.
        findFragment<Fragment>().viewLifecycleOwner
    } catch (tr: IllegalStateException) {
        getActivity(context) as? ComponentActivity
    }


/**
 * is this thread the main (UI) thread?
 */
fun isMainThread(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    Looper.getMainLooper().isCurrentThread
} else {
    // Before API 23 Looper.isCurrentThread is unavailable, so the loopers are compared by
    // identity.
    Looper.getMainLooper() === Looper.myLooper()
}

/**
 * run a code block on the main (UI) thread.
 *
 * will execute [block] immediately if already running on the main thread.
 */
fun runOnMainThread(block: () -> Unit) {
    if (isMainThread()) {
        block()
    } else {
        // Off the main thread the block is posted and runs later, after this function has
        // returned.
        GlobalScope.launch(Dispatchers.Main) {
            block()
        }
    }
}
