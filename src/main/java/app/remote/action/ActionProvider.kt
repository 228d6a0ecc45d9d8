package app.remote.action

import app.remote.action.item.ItemContext

/**
 * 动作item提供者
 */
interface ActionProvider {
    /**
     * Lookup key in ActionRegistry; registering another provider with the same type replaces the
     * earlier one.
     */
    val type: String

    /**
     * @return null: should create by default
     */
    fun createAction(itemContext: ItemContext): RemoteActionItem?
}
