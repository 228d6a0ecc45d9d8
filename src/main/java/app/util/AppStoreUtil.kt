/*
 * Opens URLs and app store listings through ACTION_VIEW intents via startActivitySafely, reporting
 * whether an activity was started.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.toast.ToastUtil

fun openUrl(context: Context, url: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    return context.startActivitySafely(intent)
}

/**
 * 跳转 AppStore.
 */
fun openAppStore(context: Context, packageName: String? = null, showFailureToast: Boolean = true): Boolean {
    // Defaults to this app's own package.
    val realPackageName = packageName ?: context.packageName
    // Tries the market: scheme first; if nothing starts, falls back to the store's web page, then
    // optionally shows a failure toast.
    return if (context.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${realPackageName}")))) {
        true
    } else {
        if (context.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${realPackageName}")))) {
            true
        } else {
            if (showFailureToast) {
                ToastUtil.showShortToast("打开应用商店失败，请到应用商店中对应用进行评价")
            }
            false
        }
    }
}
