/*
 * Shows the item's key string as a toast; a null or blank key skips the toast and returns false,
 * otherwise it returns true.
 */
package app.action.item

import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * Toast 操作项
 */
class ToastActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {

    override suspend fun runAction(params: ActionParams): Boolean {
        val data = key
        if (data.isNullOrBlank()) {
            return false
        }
        itemContext.actionDefineContext.showToast(data)
        return true
    }
}
