package app.history

import android.view.View
import app.menu.map.MineItemClickHandler
import app.mine.MineSettingBean
import app.recycler.BindingAdapter
import app.recycler.DividerHolder
import com.bravonix.browser.R

class MineSettingAdapter : BindingAdapter() {

    /**
     * Index 3 is rendered as a divider, so getMineSettings() needs a filler entry there that is never
     * shown.
     */
    val items: List<MineSettingBean> = MineSettingBean.getMineSettings()

    // Position 3 is the divider between the setting groups
    override fun createItemModel(itemView: View, position: Int): Any =
        if (position == 3) DividerHolder() else MineItemClickHandler(items[position])

    override fun getItemCount(): Int = items.size

    /**
     * Must agree with createItemModel, which also treats position 3 as the divider.
     */
    override fun resolveViewType(position: Int): Int =
        if (position == 3) R.layout.item_mine_setting_divider else R.layout.item_mine_setting
}
