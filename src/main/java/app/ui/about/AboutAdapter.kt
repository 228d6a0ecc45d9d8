/*
 * Shows a fixed two-row list on the about screen, built from items and the item_about layout.
 * onCreateViewHolder makes holders that look up their three views once, and onBindViewHolder fills
 * them and attaches a click listener. handleItemClick then picks the action from the row's
 * position alone, so the order of items must match its branches.
 */
package app.ui.about

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastUtil
import app.util.openAppStore
import com.bravonix.browser.R

/**
 * “关于我们”列表适配器
 *
 * 作用：
 * - 渲染关于页的列表数据
 * - 条目点击在 [handleItemClick] 中按位置处理
 */
class AboutAdapter : RecyclerView.Adapter<AboutAdapter.AboutViewHolder>() {

    /**
     * 数据源：关于页列表项
     *
     * - 点击事件按 index 对应入口
     */
    val items = listOf(
        AboutItem(icon = R.drawable.ic_about_version, title = "版本更新", subTitle = "1.0.2 (10000202)"),
        AboutItem(icon = R.drawable.ic_about_love, title = "鼓励我们"),
    )

    /** 创建每个 Item 的 ViewHolder：负责把 item_about 布局 inflate 出来并找到控件 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from item_about are applied.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_about, parent, false)
        return AboutViewHolder(itemView)
    }

    /**
     * 绑定数据到 ViewHolder
     *
     * - 从 items 取当前位置对应的数据（icon/title/subTitle）
     * - 把数据渲染到 UI 控件上
     * - 给整个条目绑定点击事件，交给 [handleItemClick] 处理
     */
    override fun onBindViewHolder(holder: AboutViewHolder, position: Int) {
        // getOrNull gives null for a position outside items, and then nothing is bound or made
        // clickable.
        val item = items.getOrNull(position)
        item?.let {
            holder.icon?.setImageResource(it.icon)
            holder.title?.text = it.title
            holder.subTitle?.text = it.subTitle
            // The listener keeps the position seen at bind time, and handleItemClick uses that
            // number, not the item, to choose the action.
            holder.itemView.setOnClickListener { view ->
                handleItemClick(view, position)
            }
        }
    }

    /**
     * Positions 0 and 1 both call openAppStore with the clicked view's context. Any other position
     * shows a short toast, which the two current items never reach.
     */
    fun handleItemClick(view: View, position: Int) {
        when (position) {
            0 -> {
                // 版本更新：打开应用商店
                openAppStore(view.context)
            }
            1 -> {
                // 鼓励我们：打开应用商店
                openAppStore(view.context)
            }
            else -> {
                // 其余条目：提示分享给好友
                ToastUtil.showShortToast("分享给好友")
            }
        }
    }

    /** 返回列表总数：由 items 的大小决定 */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 列表项数据模型
     *
     * - icon：左侧图标资源 id
     * - title：主标题
     * - subTitle：副标题（例如版本号、补充说明等），为空时不影响展示
     */
    data class AboutItem(
        val icon: Int,
        val title: String = "",
        val subTitle: String = "",
    )

    /** 每个 item 的 ViewHolder：持有控件引用 */
    class AboutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView? = itemView.findViewById(R.id.imgIcon)
        val title: TextView? = itemView.findViewById(R.id.tvTitle)
        val subTitle: TextView? = itemView.findViewById(R.id.tvSubTitle)
    }
}
