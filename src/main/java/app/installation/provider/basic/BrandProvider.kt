/*
 * Reports the device brand from Build.BRAND, substituting "none" when it is null or blank; the
 * store is unused.
 */
package app.installation.provider.basic

import android.os.Build
import app.config.local.StringSink
import app.installation.provider.BaseProvider

class BrandProvider : BaseProvider<String>("basic_brand") {
    override fun loadDefault(store: StringSink): String = Build.BRAND.let { if (it.isNullOrBlank()) "none" else it }
}
