/*
 * Opens a key that isValidUrl accepts, either externally through openUrl or, for type
 * openurl_inapp, as an in-app web page titled with the bean's title. A blank or invalid key gives
 * false.
 */
package app.action.item

import app.core.util.isValidUrl
import app.core.util.openUrl
import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

internal class OpenURLActionItem(
    itemContext: ItemContext,
) : RemoteActionItem(itemContext) {

    override suspend fun runAction(params: ActionParams): Boolean {
        val url = key
        if (url.isNullOrBlank() || !isValidUrl(url)) {
            return false
        }

        return if (type != "openurl_inapp") {
            openUrl(context, url)
        } else {
            itemContext.actionDefineContext.openWebPage(context, url, itemContext.bean.title)
        }
    }

}
