/*
 * Pairs the "action_item_queue" type with ActionItemQueueActionItem, returned as a
 * RemoteActionItem built from each given ItemContext.
 */
package app.action.item.factory

import app.action.item.ActionItemQueueActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * 操作项队列 ActionItem 制造工厂
 */
class QueueActionFactory: AbstractActionProvider() {


    override val type: String
        get() = "action_item_queue"


    override fun createAction(context: ItemContext): RemoteActionItem = ActionItemQueueActionItem(context)
}
