/*
 * Runs one configured remote action by trying its item beans in order on the main dispatcher. Each
 * bean is turned into an item through ActionRegistry, and trying stops at the first item that
 * succeeds. That success is then logged as an event through the dialog host.
 */
package app.remote.action

import android.content.Context
import app.renratec.config.online.model.OnlineConfigRemoteActionBean
import app.renratec.config.online.model.OnlineConfigRemoteActionItemBean
import app.online.context.DialogHost
import app.online.sync.OnlineConfigRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteAction(
    private val actionContext: DialogHost,
    private val netClient: OnlineConfigRequester,
    bean: OnlineConfigRemoteActionBean,
) {
    val type = bean.type
    val tag = bean.tag
    val icon = bean.icon
    val title = bean.title
    val desc = bean.desc
    val flag = bean.flag
    private val items = bean.items

    /**
     * return value:
     * true: OK
     * false: 失败，执行其它fallback操作
     */
    suspend fun doAction(context: Context, params: ActionParams? = null): Boolean =
        withContext(Dispatchers.Main.immediate) {
            // The items form a fallback chain: a bean with no provider, or whose item returns
            // false, lets the next bean run.
            items.forEach {
                val useItem = ActionRegistry.create(context, actionContext, it, netClient)
                // A caller that passes no params gets EmptyParams.
                if (useItem != null && useItem.doAction(params ?: ActionParams.EmptyParams)) {
                    reportComplete(it)
                    return@withContext true
                }
            }
            // Reached when items is empty or every item failed; in that case no completion event
            // is logged.
            return@withContext false
        }

    private fun reportComplete(subItem: OnlineConfigRemoteActionItemBean?) {
        actionContext.logEvent(
            "remote_action_do_complete",
            mutableMapOf<String, String>().also {
                it["type"] = type
                it["tag"] = tag
                // With a null subItem the event carries result 0 and no subtag.
                if (subItem != null) {
                    it["subtag"] = subItem.tag
                    it["result"] = "1"
                } else {
                    it["result"] = "0"
                }
            }
        )
    }
}
