/*
 * Reports the platform release string, Build.VERSION.RELEASE, as the OS version name.
 */
package app.installation.provider.basic

import android.os.Build
import app.config.local.StringSink
import app.installation.provider.BaseProvider

class OsVersionNameProvider : BaseProvider<String>("basic_os_version_name") {
    override fun loadDefault(store: StringSink): String = Build.VERSION.RELEASE
}
