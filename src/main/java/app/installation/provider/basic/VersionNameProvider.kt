/*
 * Reports the app's version name from PackageManager, caching the first non-blank reading so that
 * later calls return it without a lookup.
 */
package app.installation.provider.basic

import android.app.Application
import android.content.pm.PackageInfo
import app.config.local.StringSink
import app.installation.provider.BaseProvider

class VersionNameProvider(private val app: Application) : BaseProvider<String>("basic_version_name") {

    @Volatile
    private var cachedVersionName: String? = null

    override fun loadDefault(store: StringSink): String {
        val current = cachedVersionName
        if (!current.isNullOrBlank()) {
            return current
        }
        val read = readVersionName()
        if (!read.isNullOrBlank()) {
            cachedVersionName = read
        }
        // A null reading, from a failed lookup or a missing versionName, becomes "none"; a blank
        // reading is returned as read and not cached.
        return read ?: DEFAULT_VERSION_NAME
    }

    private fun readVersionName(): String? {
        val pm = app.packageManager
        return runCatching {
            val info: PackageInfo = pm.getPackageInfo(app.packageName, 0)
            info.versionName
        }.getOrNull()
    }

    private companion object {
        const val DEFAULT_VERSION_NAME: String = "none"
    }
}
