package app.remote.action

import app.remote.action.item.ItemContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

abstract class RemoteActionItem(val itemContext: ItemContext) {
    val context = itemContext.context
    val tag = itemContext.bean.tag

    /**
     * type holds the action id (bean.type), e.g. "openurl_inapp"; tag holds bean.tag.
     */
    val type = itemContext.actionId

    val key = itemContext.bean.data

    /**
     * return value:
     * true: OK
     * false: 失败，执行其它fallback操作
     */
    suspend fun doAction(params: ActionParams): Boolean =
        withContext(Dispatchers.Main.immediate) {
            // The delay runs only after success, so a failed item hands over to the next fallback
            // at once.
            return@withContext runAction(params).also {
                val delay = itemContext.bean.delay
                // A null or non-positive delay is skipped. Otherwise it is in milliseconds.
                if (it && delay != null && delay > 0) {
                    delay(delay)
                }
            }
        }

    /**
     * return value:
     * true: OK
     * false: 失败，执行其它fallback操作
     */
    abstract suspend fun runAction(params: ActionParams): Boolean
}
