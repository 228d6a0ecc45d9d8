/*
 * loadDefault always returns the constant "android" as the OS type.
 */
package app.installation.provider.basic

import app.config.local.StringSink
import app.installation.provider.BaseProvider

class OsTypeProvider: BaseProvider<String>("basic_os_type") {
    override fun loadDefault(store: StringSink): String = "android"
}
