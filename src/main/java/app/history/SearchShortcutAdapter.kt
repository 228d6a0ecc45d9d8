/*
 * Lists search shortcuts in one fixed row layout. replaceData swaps in the whole list and redraws
 * every row, and each row's model gets its bean and position.
 */
package app.history

import android.view.View
import app.menu.map.SearchShortcutItemModel
import app.mine.ShortcutBean
import app.recycler.FixedTypeAdapter
import com.bravonix.browser.R

class SearchShortcutAdapter : FixedTypeAdapter<ShortcutBean>(R.layout.item_search_shortcut) {

    override var items: List<ShortcutBean> = mutableListOf()

    override fun createItemModel(itemView: View, position: Int): Any =
        SearchShortcutItemModel(items[position], position)
    
    fun replaceData(data: List<ShortcutBean>) {
        items = data
        notifyDataSetChanged()
    }
}
