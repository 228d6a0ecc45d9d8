/*
 * Pairs the "open_intent" type with OpenIntentActionItem, returning each new item, built from the
 * given ItemContext, typed as RemoteActionItem.
 */
package app.action.item.factory

import app.action.item.OpenIntentActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * 打开意图操作 ActionItem 制造工厂
 */
class OpenIntentFactory: AbstractActionProvider() {


    override val type: String
        get() = "open_intent"

    override fun createAction(context: ItemContext): RemoteActionItem = OpenIntentActionItem(context)
}
