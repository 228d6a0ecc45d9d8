/*
 * Single-layout adapter: every row has the same view type, and the row count follows the items
 * list.
 */
package app.recycler

import androidx.annotation.LayoutRes

/**
 * A [BindingAdapter] whose rows all use [layoutRes], one row per entry of [items].
 */
abstract class FixedTypeAdapter<T>(@LayoutRes private val layoutRes: Int) : BindingAdapter() {

    open var items: List<T> = emptyList()

    override fun resolveViewType(position: Int): Int = layoutRes

    override fun getItemCount(): Int = items.size
}
