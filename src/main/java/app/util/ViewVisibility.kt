package app.util

import android.view.View

/**
 * View 可见性相关扩展函数
 */

/** 隐藏 View */
fun View.gone() {
    // GONE also frees the layout space, unlike INVISIBLE, which keeps it.
    visibility = View.GONE
}

/** 显示 View */
fun View.show() {
    visibility = View.VISIBLE
}
