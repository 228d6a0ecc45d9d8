/*
 * Pairs the "open_feedback" type with ForwardActionItem; createAction builds a new
 * ForwardActionItem from each ItemContext it receives.
 */
package app.action.item.factory

import app.action.item.ForwardActionItem
import app.remote.action.AbstractActionProvider
import app.remote.action.item.ItemContext

/**
 * 打开意见反馈操作 ActionItem 制造工厂
 */
class OpenFeedbackFactory: AbstractActionProvider() {


    override val type: String
        get() = "open_feedback"


    override fun createAction(context: ItemContext) =
        ForwardActionItem(context)
}
