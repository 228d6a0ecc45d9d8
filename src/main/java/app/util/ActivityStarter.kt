/*
 * Starts activities without throwing: each helper returns false for a null receiver or intent,
 * logs and returns false on any exception, and returns true once the start call returns.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.log.AppLog

fun <T : Activity> T?.startActivityForResultSafely(intent: Intent?, requestCode: Int, bundle: Bundle? = null): Boolean {
    return if (this != null && intent != null) {
        try {
            this.startActivityForResult(intent, requestCode, bundle)
            true
        } catch (t: Throwable) {
            AppLog.logger.error(t)
            false
        }
    } else {
        false
    }
}

fun <T : Context> T?.startActivitySafely(intent: Intent?, bundle: Bundle? = null): Boolean {
    return if (this != null && intent != null) {
        try {
            if (this !is Activity) {
                // Starting from a non-Activity context such as the application needs a new task;
                // this adds the flag to the caller's own intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            this.startActivity(intent, bundle)
            true
        } catch (t: Throwable) {
            AppLog.logger.error(t)
            false
        }
    } else {
        false
    }
}
