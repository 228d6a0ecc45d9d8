/*
 * Locates the app's HTTP cache directory under its cache dir, returning null whenever the
 * directory cannot be resolved or is not writable.
 */
package app.network

import app.core.util.isWritableDirectory
import com.bravonix.browser.app.App
import java.io.File

fun getHttpCacheDir(): File? {
    return try {
        val application = App.getInstance()
        val cacheDir = application.cacheDir
        if (cacheDir != null) {
            File(cacheDir, application.packageName + ".http_cache").takeIf { dir ->
                isWritableDirectory(dir)
            }
        } else {
            null
        }
    } catch (t: Throwable) {
        null
    }
}
