/*
 * Parses the search keywords JSON into an enabled flag and a keyword list, and
 * SearchKeywordsParser adapts parse for TransformedItem.
 */
package search.config.quick

import app.onlineconfig.TransformedItem
import app.core.util.MoshiFactory
import com.bravonix.browser.framework.config.bean.SearchKeywordsBean

class SearchKeywords(val enabled: Boolean, val keywords: List<SearchKeyword>) {

    companion object {

        fun createCache(
            key: String,
            defaultValue: SearchKeywords?
        ): TransformedItem<SearchKeywords?> {
            return TransformedItem(key, defaultValue, SearchKeywordsParser)
        }

        fun parse(jsonValue: String?): SearchKeywords? {
            if (jsonValue.isNullOrEmpty()) return null
            // Parse errors are swallowed and leave bean null.
            var bean: SearchKeywordsBean? = null
            try {
                bean = MoshiFactory.adapter(SearchKeywordsBean::class).fromJson(jsonValue)
            } catch (error: Throwable) {
            }
            // Only a parse failure or a missing enabled flag returns null. Missing items give an
            // empty list, and entries without a keyword are skipped.
            val enabled = bean?.enabled ?: return null
            val beans = bean.items
            val keywords = beans?.mapNotNull(SearchKeyword::fromBean) ?: emptyList()
            return SearchKeywords(enabled, keywords)
        }

        private object SearchKeywordsParser : (String) -> SearchKeywords? {

            override fun invoke(jsonValue: String): SearchKeywords? {
                return parse(jsonValue)
            }

        }
    }
}
