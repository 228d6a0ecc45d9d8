/*
 * Pairs the "toast" type with ToastActionItem, which shows the key as a toast; one new item per
 * ItemContext.
 */
package app.action.item.factory

import app.action.item.ToastActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * Toast 操作 ActionItem 制造工厂
 */
class ToastFactory: AbstractActionProvider() {


    override val type: String
        get() = "toast"


    override fun createAction(context: ItemContext) = ToastActionItem(context)
}
