/*
 * Reports the channel taken from the app's packageInfo; the store argument is ignored.
 */
package app.installation.provider.basic

import app.base.BaseApp
import app.config.local.StringSink
import app.installation.provider.BaseProvider

class ChannelProvider(private val app: BaseApp) : BaseProvider<String>("basic_channel") {
    override fun loadDefault(store: StringSink): String {
        return app.packageInfo.channel
    }
}
