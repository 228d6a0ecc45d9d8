/*
 * Reports the device model from Build.MODEL, substituting "none" when it is null or blank.
 */
package app.installation.provider.basic

import android.os.Build
import app.config.local.StringSink
import app.installation.provider.BaseProvider

class ModelProvider : BaseProvider<String>("basic_model") {

    override fun loadDefault(store: StringSink): String =  Build.MODEL.let { if (it.isNullOrBlank()) "none" else it }
}
