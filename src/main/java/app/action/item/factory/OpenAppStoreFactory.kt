/*
 * Pairs the "open_app_store" type with CheckAppActionItem, so items for this type are
 * CheckAppActionItem instances built from each ItemContext.
 */
package app.action.item.factory

import app.action.item.CheckAppActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 打开应用商店操作 ActionItem 制造工厂
 */
class OpenAppStoreFactory: AbstractActionProvider() {


    override val type: String
        get() = "open_app_store"


    override fun createAction(context: ItemContext) = CheckAppActionItem(context)
}
