/*
 * Reports the platform API level, Build.VERSION.SDK_INT, as an Int value.
 */
package app.installation.provider.basic

import android.os.Build
import app.config.local.StringSink
import app.installation.provider.BaseProvider

class OsVersionCodeProvider : BaseProvider<Int>("basic_os_version_code") {
    override fun loadDefault(store: StringSink): Int = Build.VERSION.SDK_INT
}
