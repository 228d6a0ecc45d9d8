/*
 * Pairs the "open_qq_group" type with OpenQQGroupActionItem, building a new item from each
 * ItemContext passed to createAction.
 */
package app.action.item.factory

import app.action.item.OpenQQGroupActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 打开 Q 群操作 ActionItem 制造工厂
 */
class OpenQqGroupFactory: AbstractActionProvider() {


    override val type: String
        get() = "open_qq_group"


    override fun createAction(context: ItemContext) =
        OpenQQGroupActionItem(context)
}
