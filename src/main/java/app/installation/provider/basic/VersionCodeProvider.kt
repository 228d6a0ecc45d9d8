/*
 * Reports the app's version code from PackageManager. The first positive reading is cached in a
 * volatile field, so later calls skip the lookup.
 */
package app.installation.provider.basic

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import app.config.local.StringSink
import app.installation.provider.BaseProvider

class VersionCodeProvider(private val app: Application) : BaseProvider<Long>("basic_version_code") {

    @Volatile
    private var cachedVersionCode: Long = DEFAULT_VERSION_CODE

    override fun loadDefault(store: StringSink): Long {
        val current = cachedVersionCode
        // Only a positive value counts as cached, so the initial -1 falls through to a fresh
        // lookup.
        if (current > 0L) {
            return current
        }
        val read = readVersionCode()
        if (read > 0L) {
            cachedVersionCode = read
        }
        return read
    }

    private fun readVersionCode(): Long {
        val pm = app.packageManager
        return runCatching {
            val info: PackageInfo = pm.getPackageInfo(app.packageName, 0)
            // longVersionCode exists from API 28 (P) onward; older releases only have the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                info.versionCode.toLong()
            }
        }.getOrElse { DEFAULT_VERSION_CODE }
    }

    private companion object {
        // 未知时采用 -1，避免与真实正版本冲突
        const val DEFAULT_VERSION_CODE: Long = -1L
    }
}
