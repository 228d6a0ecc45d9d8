/*
 * Parses the quick search JSON into an enabled flag and typed items, and QuickSearchConfigParser
 * adapts parse for TransformedItem. Items that fromBean rejects are dropped, and video items stay
 * only when the app's flavor is bind.
 */
package search.config.quick

import app.base.BaseApp
import app.onlineconfig.TransformedItem
import app.core.util.MoshiFactory
import com.bravonix.browser.framework.config.bean.QuickSearchBean

class QuickSearchConfig(val enabled: Boolean, val items: List<QuickSearchItem>) {

    companion object {

        fun createCache(
            key: String,
            defaultValue: QuickSearchConfig?
        ): TransformedItem<QuickSearchConfig?> {
            return TransformedItem(key, defaultValue, QuickSearchConfigParser)
        }

        fun parse(jsonValue: String?): QuickSearchConfig? {
            if (jsonValue.isNullOrEmpty()) return null
            // Parse errors are swallowed and leave bean null, so the next line then returns null.
            var bean: QuickSearchBean? = null
            try {
                bean = MoshiFactory.adapter(QuickSearchBean::class).fromJson(jsonValue)
            } catch (error: Throwable) {
            }
            // Unlike HomepageShortcuts, enabled is kept as given and an empty item list still
            // produces a config.
            val enabled = bean?.enabled ?: return null
            val beans = bean.items ?: return null
            val flavor = BaseApp.getApp().packageInfo.flavor
            // video items are kept only in the "bind" flavor
            val items = beans.mapNotNull(QuickSearchItem::fromBean)
                .filter { it.type != QuickSearchType.VIDEO || flavor == "bind" }
            return QuickSearchConfig(enabled, items)
        }

        private object QuickSearchConfigParser : (String) -> QuickSearchConfig? {

            override fun invoke(jsonValue: String): QuickSearchConfig? {
                return parse(jsonValue)
            }

        }
    }
}
