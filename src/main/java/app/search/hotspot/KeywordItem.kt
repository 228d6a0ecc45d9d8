/*
 * Passes taps on a quick-search item to an optional listener and builds the item's label from the
 * keyword.
 */
package app.search.hotspot

import android.view.View
import search.config.quick.QuickSearchItem

class KeywordItem(
    val itemBean: QuickSearchItem,
    val keyword: String,
    val listener: ((QuickSearchItem) -> Unit)?
) {
    fun onClick(view: View) {
        listener?.invoke(itemBean)
    }

    // 获取显示文本，替换变量
    fun getKeywordText(): String {
        // Every placeholder occurrence is replaced, and a title without one comes back unchanged.
        return itemBean.title.replace("{{keyword}}", keyword)
    }
}
