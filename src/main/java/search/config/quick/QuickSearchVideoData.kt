/*
 * Parses the video data JSON into a list of sites. It returns null on a parse error, when there
 * are no sites, or when any site is incomplete.
 */
package search.config.quick

import app.core.util.MoshiFactory
import com.bravonix.browser.framework.config.bean.QuickSearchVideoDataBean

class QuickSearchVideoData(
    val sites: List<QuickSearchVideoSite>
) {
    companion object {
        fun parse(data: String?): QuickSearchVideoData? {
            if (data.isNullOrEmpty()) return null
            var bean: QuickSearchVideoDataBean? = null
            try {
                bean =
                    MoshiFactory.adapter(QuickSearchVideoDataBean::class).fromJson(data)
            } catch (ex: Throwable) {
            }
            // Null entries in the array are discarded first, so they don't count as incomplete
            // sites.
            val beans = bean?.sites?.filterNotNull() ?: return null
            val items = arrayListOf<QuickSearchVideoSite>()
            beans.forEach {
                val name = it.name
                val enabled = it.enabled
                val domain = it.domain
                // one incomplete site invalidates the whole config
                if (name.isNullOrEmpty() || enabled == null || domain.isNullOrEmpty()) {
                    return null
                }
                // enabled is kept per site, so disabled sites remain in the list.
                items.add(QuickSearchVideoSite(enabled, name, domain))
            }
            // An empty array gets through the loop but is rejected here.
            if (items.isEmpty()) return null
            return QuickSearchVideoData(items)
        }
    }
}
