/*
 * Pairs the "openurl_outapp" type with OpenURLActionItem, the same class the "openurl_inapp"
 * factory returns, typed as RemoteActionItem.
 */
package app.action.item.factory

import app.action.item.OpenURLActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * 应用外打开 URL 操作 ActionItem 制造工厂
 */
class OpenUrlOutAppFactory: AbstractActionProvider() {


    override val type: String
        get() = "openurl_outapp"


    override fun createAction(context: ItemContext): RemoteActionItem =
        OpenURLActionItem(context)
}
