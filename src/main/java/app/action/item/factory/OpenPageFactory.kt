/*
 * Pairs the "openpage" type, which has no underscore, with OpenActivityActionItem, returned as a
 * RemoteActionItem for each ItemContext passed in.
 */
package app.action.item.factory

import app.action.item.OpenActivityActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * 打开页面操作 ActionItem 制造工厂
 */
class OpenPageFactory: AbstractActionProvider() {


    override val type: String
        get() = "openpage"


    override fun createAction(context: ItemContext): RemoteActionItem =
        OpenActivityActionItem(context)

}
