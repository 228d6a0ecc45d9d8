/*
 * Turns a JSON string into a list of RemoteAction shortcuts, and ShortcutsParser hands parseJson
 * to TransformedItem. Parsing returns null for a missing field, an empty result or any thrown
 * error.
 */
package search.config.quick

import app.onlineconfig.ConfigItem
import app.onlineconfig.TransformedItem
import app.remote.action.RemoteAction
import app.renratec.config.online.model.OnlineConfigRemoteActionBean
import app.log.AppLog
import app.core.util.MoshiFactory
import app.config.OnlineConfigBridge
import app.config.OnlineConfigNetClient
import com.bravonix.browser.framework.config.bean.HomepageShortcutsBean

class HomepageShortcuts(
    enabled: Boolean,
    items: List<RemoteAction>
) {
    /**
     * A disabled config lists no shortcuts.
     */
    val items: List<RemoteAction> = if (enabled) items else emptyList()

    companion object {

        fun createCache(key: String, defaultValue: HomepageShortcuts?): ConfigItem<HomepageShortcuts?> {
            return TransformedItem(key, defaultValue, ShortcutsParser)
        }

        fun parseJson(jsonValue: String?): HomepageShortcuts? {
            if (jsonValue.isNullOrBlank()) return null
            try {
                val bean = MoshiFactory.adapter(HomepageShortcutsBean::class).fromJson(jsonValue)
                    ?: return null
                // A false enable still yields an object whose items list is empty; only a missing
                // flag returns null.
                val enabled = bean.enable ?: return null
                val items = bean.items ?: return null
                // Entries without a title or type are dropped before conversion, and null
                // parseRemoteAction results are skipped.
                val actions = items
                    .filter { !it?.title.isNullOrBlank() && !it?.type.isNullOrBlank() }
                    .mapNotNull { OnlineConfigRemoteActionBean.parseRemoteAction(it) }
                    .map { RemoteAction(OnlineConfigBridge, OnlineConfigNetClient, it) }
                // When every entry was filtered out, the result is null, the same as for malformed
                // JSON.
                if (actions.isEmpty()) return null
                return HomepageShortcuts(enabled, actions)
            } catch (ex: Throwable) {
                AppLog.logger.error(ex)
                return null
            }
        }

        // Adapts parseJson to the (String) -> HomepageShortcuts? function type that
        // TransformedItem is given.
        private object ShortcutsParser : (String) -> HomepageShortcuts? {

            override fun invoke(jsonValue: String): HomepageShortcuts? {
                return parseJson(jsonValue)
            }

        }
    }
}
