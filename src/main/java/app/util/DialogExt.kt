/*
 * Null-tolerant dialog show and dismiss that run on the main thread and swallow any exception.
 */
package app.util

import android.app.Dialog
import android.content.DialogInterface

fun DialogInterface?.dismissSafely() {
    if (this != null) {
        runOnMainThread {
            try {
                this.dismiss()
            } catch (e: Throwable) {
            }
        }
    }
}

fun Dialog?.showSafely() {
    // isShowing is checked on the calling thread, before the show is posted.
    if (this != null && !this.isShowing) {
        runOnMainThread {
            try {
                this.show()
            } catch (e: Throwable) {
            }
        }
    }
}
