/*
 * Base type for quick search entries. fromBean checks the shared fields, then picks a subclass by
 * the type string and parses the nested data string for it.
 */
package search.config.quick

import app.core.util.MoshiFactory
import com.bravonix.browser.framework.config.bean.QuickSearchItemBean
import com.bravonix.browser.framework.config.bean.QuickSearchUrlDataBean

open class QuickSearchItem(
    val enabled: Boolean,
    val type: QuickSearchType,
    name: String?,
    val icon: String,
    val title: String
) {

    companion object {
        fun fromBean(bean: QuickSearchItemBean?): QuickSearchItem? {
            val enabled = bean?.enabled ?: return null
            val typeValue = bean.type ?: return null
            // name may be null; every other field makes fromBean return null when it is missing.
            val name = bean.name
            val icon = bean.icon ?: return null
            val title = bean.title ?: return null
            val data = bean.data ?: return null
            // For example, type video-search with valid site data gives a QuickSearchVideoItem,
            // and any unknown type gives null.
            if (typeValue == QuickSearchType.VIDEO.value) {
                val videoData = QuickSearchVideoData.parse(data) ?: return null
                return QuickSearchVideoItem(enabled, name, icon, title, videoData)
            } else if (typeValue == QuickSearchType.URL.value) {
                // Here data is itself JSON holding a url; a parse failure or an empty url drops
                // the item.
                var urlDataBean: QuickSearchUrlDataBean? = null
                try {
                    urlDataBean =
                        MoshiFactory.adapter(QuickSearchUrlDataBean::class).fromJson(data)
                } catch (ex: Throwable) {
                }
                val url = urlDataBean?.url
                if (url.isNullOrEmpty()) return null
                return QuickSearchUrlItem(enabled, name, icon, title, url)
            } else {
                return null
            }
        }
    }
}
