/*
 * A keyword with a flag, built from a bean. A missing keyword gives null, and a missing flag
 * becomes none.
 */
package search.config.quick

import com.bravonix.browser.framework.config.bean.SearchKeywordItemBean

class SearchKeyword(
    val keyword: String,
    val flag: String
) {

    companion object {
        fun fromBean(bean: SearchKeywordItemBean?): SearchKeyword? {
            val keyword = bean?.keyword ?: return null
            return SearchKeyword(keyword, bean.flag ?: "none")
        }
    }
}
