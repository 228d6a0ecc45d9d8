/*
 * Reports whether the caller runs on the main looper's thread, using isCurrentThread from API 23.
 */
package app.threading

import android.os.Build
import android.os.Looper

fun isMainThread(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    Looper.getMainLooper().isCurrentThread
} else {
    Looper.getMainLooper() == Looper.myLooper()
}
