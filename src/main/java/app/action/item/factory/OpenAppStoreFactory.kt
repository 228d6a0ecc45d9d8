package app.action.item.factory

import app.action.item.OpenAppStoreActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 打开应用商店操作 ActionItem 制造工厂
 */
class OpenAppStoreFactory: AbstractActionProvider() {


    override val type: String
        get() = "open_app_store"


    override fun createAction(context: ItemContext) = OpenAppStoreActionItem(context)
}
