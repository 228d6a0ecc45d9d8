/*
 * Lists quick-search suggestions, wrapping each row's item with the current keyword and the click
 * callback into a KeywordItem model.
 */
package app.search.adapter

import android.view.View
import com.bravonix.browser.R
import search.config.quick.QuickSearchItem
import app.recycler.FixedTypeAdapter
import app.search.hotspot.KeywordItem
import app.log.AppLog

/**
 * 功能搜索提示适配器
 */
class FunctionSearchAdapter(private val onItemClick: ((QuickSearchItem) -> Unit)? = null) :
    FixedTypeAdapter<QuickSearchItem>(R.layout.item_function_search) {

    /**
     * Shared by every row; assigning it directly does not redraw the list, so use updateKeyword
     * instead.
     */
    var keyword: String = ""

    override fun createItemModel(itemView: View, position: Int): Any =
        KeywordItem(items[position], keyword, onItemClick)

    override var items: List<QuickSearchItem> = ArrayList()

    fun replaceItems(data: List<QuickSearchItem>) {
        items = data
        notifyDataSetChanged()
    }

    /**
     * Stores the keyword and invalidates the whole list; the error-level log runs on every call.
     */
    fun updateKeyword(keyword: String) {
        AppLog.logger.e("updateKeyword -> $keyword")
        this.keyword = keyword
        notifyDataSetChanged()
    }
}
