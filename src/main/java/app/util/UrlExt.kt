package app.util

import android.util.Patterns
import android.webkit.URLUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

fun String.isNotValidUrl(): Boolean = !isValidUrl()

 fun String.isValidUrl(): Boolean {
    return try {
        // Both checks must pass, and any exception counts as invalid.
        URLUtil.isValidUrl(this) && Patterns.WEB_URL.matcher(this).matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * Encodes as UTF-8 form data, so spaces become '+'. A null string encodes as "".
 */
suspend fun String?.urlEncode(): String
    = withContext(Dispatchers.IO) {
        URLEncoder.encode(this@urlEncode.orEmpty(), Charsets.UTF_8.name())
    }
