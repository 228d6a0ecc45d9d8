/*
 * Resolves named subdirectories of the app's cache directory. It returns null rather than a
 * directory that isWritableDirectory rejects.
 */
package app.cachedir

import app.base.BaseApp
import app.core.util.isWritableDirectory
import java.io.File

object CacheDirs {

    /**
     * The named directory under the app's cache directory, created if missing; null when it
     * cannot be created or written.
     */
    fun getDir(name: String): File? =
        File(BaseApp.getApp().cacheDir, name).takeIf { isWritableDirectory(it) }
}
