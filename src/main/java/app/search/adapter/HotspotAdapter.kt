/*
 * Shows the home hot-search list; each row's model is a HotspotClickHandler holding the item, its
 * position and the two optional callbacks, and replaceItems swaps the whole list and then redraws
 * every row.
 */
package app.search.adapter

import android.view.View
import com.bravonix.browser.R
import com.bravonix.browser.module.search.bean.SearchHotspotBean
import app.recycler.FixedTypeAdapter
import app.search.hotspot.HotspotClickHandler

/**
 * 首页热搜列表适配器
 */
class HotspotAdapter(
    private val onHotspotClick: ((String) -> Unit)? = null,
    private val onSearchClick: ((String) -> Unit)? = null
) : FixedTypeAdapter<SearchHotspotBean>(R.layout.item_search_hotspot) {

    override fun createItemModel(itemView: View, position: Int): Any =
        HotspotClickHandler(items[position], position, onHotspotClick, onSearchClick)

    override var items: List<SearchHotspotBean> = ArrayList()

    /**
     * The given list is stored as the same reference, not copied.
     */
    fun replaceItems(data: List<SearchHotspotBean>) {
        items = data
        notifyDataSetChanged()
    }
}
