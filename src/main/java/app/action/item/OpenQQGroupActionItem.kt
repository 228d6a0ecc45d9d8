package app.action.item

import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

class OpenQQGroupActionItem(
    itemContext: ItemContext
) : RemoteActionItem(itemContext) {

    override suspend fun runAction(params: ActionParams): Boolean {
        val uri = key
        if (uri.isNullOrBlank()) {
            return false
        }
        // The type is compared, but nothing depends on the result.
        if (type == "open_qq_group") {
        }
        return true
    }
}
