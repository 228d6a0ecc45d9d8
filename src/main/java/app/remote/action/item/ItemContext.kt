/*
 * Bundles what an action item needs in order to run. actionId is the bean's type, which
 * ActionRegistry uses to choose a provider.
 */
package app.remote.action.item

import android.content.Context
import app.renratec.config.online.model.OnlineConfigRemoteActionItemBean
import app.online.context.DialogHost
import app.online.sync.OnlineConfigRequester

class ItemContext(
    val context: Context,
    val actionDefineContext: DialogHost,
    val bean: OnlineConfigRemoteActionItemBean,
    val netClient: OnlineConfigRequester,
) {
    val actionId = bean.type
}
