/*
 * Pairs the "open_qq" type with OpenQQGroupActionItem, the same item class the "open_qq_group"
 * factory creates.
 */
package app.action.item.factory

import app.action.item.OpenQQGroupActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 打开 QQ 操作 ActionItem 制造工厂
 */
class OpenQqFactory: AbstractActionProvider() {


    override val type: String
        get() = "open_qq"


    override fun createAction(context: ItemContext) =
        OpenQQGroupActionItem(context)
}
