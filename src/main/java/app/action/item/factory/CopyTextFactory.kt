/*
 * Pairs the "copy_text" type string with CopyTextActionItem; createAction wraps each given
 * ItemContext in a new CopyTextActionItem.
 */
package app.action.item.factory

import app.action.item.CopyTextActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 复制文本操作 ActionItem 制造工厂
 */
class CopyTextFactory: AbstractActionProvider() {


    override val type: String
        get() = "copy_text"


    override fun createAction(context: ItemContext) = CopyTextActionItem(context)
}
