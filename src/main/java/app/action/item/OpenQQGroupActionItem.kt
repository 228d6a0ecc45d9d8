/*
 * Hands the raw action key to openUrl with the context so the system chooses a handler, and
 * returns false without calling it when the key is null or blank.
 */
package app.action.item

import app.remote.action.ActionParams
import app.util.openUrl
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
        // open_qq and open_qq_group both hand the QQ URI to the system; false when nothing can
        // open it.
        return openUrl(context, uri)
    }
}
