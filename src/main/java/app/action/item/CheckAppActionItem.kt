/*
 * Treats the key as a package name and passes it to openAppStore; a blank or missing key fails
 * without opening anything.
 */
package app.action.item

import app.util.openAppStore
import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext

/**
 * 检查APP安装
 */
class CheckAppActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {
    override suspend fun runAction(params: ActionParams): Boolean {
        val packageName = key
        if ( packageName.isNullOrBlank() ) { return false }
        return openAppStore(context, packageName)
    }
}
