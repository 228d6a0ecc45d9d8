/*
 * Picasso loading helpers that skip blank paths: for a blank path they load only the placeholder,
 * if one is given, and log a warning. loadSafe forwards to loadSafeResized with no size, and
 * picasso returns the Picasso singleton.
 */
package app.util

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.log.AppLog
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * 加载图片安全方法.
 */
fun Picasso.loadSafe(path: String, target: Target) {
    loadSafeResized(path = path, target = target)
}

fun Picasso.loadSafeInto(path: String, @DrawableRes placeholder: Int? = null, target: ImageView) {
    if (path.isNotBlank()) {
        val requestCreator = load(path)
        // The placeholder drawable is shown while the image loads.
        placeholder?.run {
            requestCreator.placeholder(placeholder)
        }
        requestCreator.into(target)
    } else {
        placeholder?.run {
            load(placeholder).into(target)
        }
        AppLog.logger.warn("Picasso load image with empty path.")
    }
}

fun Picasso.loadSafeResized(path: String, @DrawableRes placeholder: Int? = null, target: Target, targetWidth: Int = 0, targetHeight: Int = 0) {
    if (path.isNotBlank()) {
        // The URL is loaded as is only when both sizes are zero; otherwise ImageUrlUtil may append
        // a resize query for known image hosts, e.g. for 200 by 100.
        val requestCreator = if (targetWidth == 0 && targetHeight == 0) {
            load(path)
        } else {
            load(ImageUrlUtil.resizeUri(Uri.parse(path), targetWidth, targetHeight))
        }
        placeholder?.run {
            requestCreator.placeholder(placeholder)
        }
        requestCreator.into(target)
    } else {
        placeholder?.run {
            load(placeholder).into(target)
        }
        AppLog.logger.warn("Picasso load image with empty path.")
    }
}

val picasso
    get() = Picasso.get()
