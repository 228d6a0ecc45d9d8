/*
 * Pairs the "rpc" type with RPCActionItem, returning a new RemoteActionItem for each ItemContext
 * passed to createAction.
 */
package app.action.item.factory

import app.action.item.RPCActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * Rpc 操作 ActionItem 制造工厂
 */
class RpcFactory: AbstractActionProvider() {


    override val type: String
        get() = "rpc"


    override fun createAction(context: ItemContext): RemoteActionItem = RPCActionItem(context)
}
