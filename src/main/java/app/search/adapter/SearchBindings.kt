/*
 * Data-binding adapters for the search screen: they feed lists into the hotspot and
 * function-search adapters, build history chips inside a FlowLayout, choose the rank, hot or new,
 * and favourite icons, and wire the search box's Enter key and focus. The JvmName sets the
 * generated class name that Java callers see.
 */
@file:JvmName("SearchBindings")

package app.search.adapter

import android.view.KeyEvent
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bravonix.browser.R
import com.bravonix.browser.module.search.bean.SearchHotspotBean
import com.nex3z.flowlayout.FlowLayout
import app.browser.viewmodel.SearchViewModel
import search.config.quick.QuickSearchItem
import app.search.model.HotspotType
import app.util.dpToPxInt
import app.util.KeyboardUtil
import app.ui.binding.isVisibleOrGone

/**
 * 自定义绑定方法类，用于在XML中使用自定义绑定方法
 */

//热搜列表数据绑定
@BindingAdapter(value = ["hotspotData"])
fun RecyclerView.bindData(data: List<SearchHotspotBean>?) {
    // Data is dropped silently when no HotspotAdapter is attached yet; null shows no rows.
    val adapter = getAdapter() as? HotspotAdapter
    adapter?.replaceItems(data ?: emptyList())
}

//功能搜索列表数据绑定
@BindingAdapter(value = ["functionSearch"])
fun RecyclerView.bindFunctionSearch(data: List<QuickSearchItem>?) {
    // Data is dropped silently when no FunctionSearchAdapter is attached yet; null shows no rows.
    val adapter = getAdapter() as? FunctionSearchAdapter
    adapter?.replaceItems(data ?: emptyList())
}

/**
 * 历史记录绑定数据
 */
@BindingAdapter(value = ["history", "handler"])
fun FlowLayout.bindHistory(list: List<String>?, handler: HistoryItemHandler?) {
    // A null list leaves the existing chips untouched, whereas an empty list clears them all.
    val history = list ?: return
    // Clearing first means each rebind rebuilds the chips instead of appending duplicates.
    removeAllViews()
    if (history.isEmpty()) return
    history.forEach { item ->
        val tvHistory = AppCompatTextView(context).apply {
            text = item
            setBackgroundResource(R.drawable.bg_search_history)
            // Padding is 20dp horizontally and 8dp vertically, converted to pixels for this
            // device.
            val dp8 = 8.dpToPxInt.toInt()
            val dp20 = 20.dpToPxInt.toInt()
            setPadding(dp20, dp8, dp20, dp8)
            setOnClickListener {
                // A null handler makes the chips display but ignore taps.
                handler?.onClick?.invoke(item)
            }
        }
        addView(tvHistory)
    }
}

/**
 * 热搜索引
 */
@BindingAdapter(value = ["hotspotIndex"])
fun AppCompatImageView.setHotspotIndex(index: Int) {
    // The index is zero-based: 0 maps to the first rank icon, 4 to the fifth, and any other value,
    // including negatives or 5 and above, to the sixth.
    val resId = when (index) {
        0 -> R.drawable.ic_hotspot_index_1
        1 -> R.drawable.ic_hotspot_index_2
        2 -> R.drawable.ic_hotspot_index_3
        3 -> R.drawable.ic_hotspot_index_4
        4 -> R.drawable.ic_hotspot_index_5
        else -> R.drawable.ic_hotspot_index_6
    }
    setImageResource(resId)
}

/**
 * 热搜新热标记
 */
@BindingAdapter(value = ["hotspotType"])
fun AppCompatImageView.setHotspotType(hotspotType: HotspotType) {
    // Only HOT and NEW show a badge; NORMAL hides the view through isVisibleOrGone(false).
    when (hotspotType) {
        HotspotType.HOT -> {
            isVisibleOrGone(true)
            setImageResource(R.drawable.ic_hotspot_hot)
        }
        HotspotType.NEW -> {
            isVisibleOrGone(true)
            setImageResource(R.drawable.ic_hotspot_new)
        }
        else -> isVisibleOrGone(false)
    }

}

/**
 * 工具栏的收藏状态绑定
 */
@BindingAdapter(value = ["isCollected"])
fun AppCompatImageView.setIsCollected(isCollected: Boolean) {
    setImageResource(if (isCollected) R.drawable.ic_browser_nav_collect_selected else R.drawable.ic_browser_nav_collect)
}

/**
 * 搜索输入框绑定、焦点、键盘、回车处理
 */
@BindingAdapter(value = ["keyHandler", "focus"], requireAll = false)
fun EditText.setOnKeyListener(
    keyHandler: SearchViewModel.KeyHandler?,
    focus: Boolean?
) {
    // With no handler, any key listener set earlier stays in place.
    keyHandler?.let { handler ->
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter fires on key-up only; the key-down event returns false, so it is not
                // consumed, and non-Enter keys pass through the same way.
                if (event.action == KeyEvent.ACTION_UP) {
                    handler.onEnter(this)
                } else {
                    false
                }
            } else {
                false
            }
        }
    }
    // Because requireAll is false, either attribute may be absent; a null focus leaves focus and
    // keyboard as they are.
    focus?.let { f ->
        if (f) {
            requestFocus()
            KeyboardUtil.showKeyboard(this)
        } else {
            clearFocus()
            KeyboardUtil.hideKeyboard(this)
        }
    }
}
