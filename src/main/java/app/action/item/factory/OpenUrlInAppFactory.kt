/*
 * Pairs the "openurl_inapp" type with OpenURLActionItem; the "openurl_outapp" factory creates the
 * same class, so both types yield one item class.
 */
package app.action.item.factory

import app.action.item.OpenURLActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * 应用内打开 URL 页面操作 ActionItem 制造工厂
 */
class OpenUrlInAppFactory: AbstractActionProvider() {


    override val type: String
        get() = "openurl_inapp"


    override fun createAction(context: ItemContext): RemoteActionItem =
        OpenURLActionItem(context)
}
