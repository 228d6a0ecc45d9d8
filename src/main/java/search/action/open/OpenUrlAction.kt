/*
 * Opens the inherited key as a URL in SearchActivity. It returns false when the key is null, blank
 * or rejected by isNotValidUrl, and otherwise returns whatever start reports.
 */
package search.action.open

import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext
import app.util.isNotValidUrl
import com.bravonix.browser.module.search.view.SearchActivity

class OpenUrlAction(itemContext: ItemContext) : RemoteActionItem(itemContext) {

    override suspend fun runAction(params: ActionParams): Boolean {
        val url = key
        if (url.isNullOrBlank() || url.isNotValidUrl()) return false
        return SearchActivity.start(itemContext.context, 1, url)
    }
}
