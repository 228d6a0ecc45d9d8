/*
 * Runs a queue of child actions stored as a JSON array in the key, building each entry through
 * ActionRegistry and running them in order until one fails.
 */
package app.action.item

import app.core.util.MoshiFactory
import app.remote.action.ActionParams
import app.remote.action.ActionRegistry
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext
import app.renratec.config.online.bean.OnlineConfigRemoteActionItemRawBean
import app.renratec.config.online.model.OnlineConfigRemoteActionBean
import app.renratec.config.online.model.OnlineConfigRemoteActionItemBean

/**
 * 解析JSON动作队列
 */
internal class ActionItemQueueActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {
    override suspend fun runAction(params: ActionParams): Boolean {
        val items = parseItems()
        // A blank key, JSON that yields no array, or a queue left empty after filtering counts as
        // failure.
        if ( items.isNullOrEmpty() ) { return false }
        items.forEach {
            // The first entry the registry cannot build, or the first child that returns false,
            // ends the queue with false at once, so later entries never run.
            val action = ActionRegistry.create(context, itemContext.actionDefineContext, it, itemContext.netClient) ?: return false
            if (!action.doAction(params)) { return false }
        }
        return true
    }


    /**
     * 解析成子项动作
     */
    private fun parseItems(): List<OnlineConfigRemoteActionItemBean>? {
        val json = key
        if ( json.isNullOrBlank() ) { return null }
        val rawArr = MoshiFactory.adapter(Array<OnlineConfigRemoteActionItemRawBean>::class).fromJson(json) ?: return null
        // Entries that parseItem maps to null are dropped instead of failing the whole queue.
        return rawArr.mapNotNull { OnlineConfigRemoteActionBean.parseItem(it) }
    }
}
