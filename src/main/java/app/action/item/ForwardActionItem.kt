/*
 * Opens feedback through the define context using the item's context and returns whatever that
 * call reports.
 */
package app.action.item

import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * 转发数据动作
 */
class ForwardActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {
    override suspend fun runAction(params: ActionParams): Boolean {
        return itemContext.actionDefineContext.openFeedback(itemContext.context)
    }
}
