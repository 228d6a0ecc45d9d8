/*
 * Pairs the "open_app" type string with OpenAppActionItem, building a fresh item for each
 * ItemContext given to createAction.
 */
package app.action.item.factory

import app.action.item.OpenAppActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 打开应用操作 ActionItem 制造工厂
 */
class OpenAppFactory: AbstractActionProvider() {


    override val type: String
        get() = "open_app"


    override fun createAction(context: ItemContext) =
        OpenAppActionItem(context)
}
