/*
 * Turns a raw remote action from the server into the validated model. A non-blank type and at
 * least one valid item are required; a missing tag defaults to "none" and a missing flag to false.
 * Items are validated one by one and invalid ones are dropped, and if none remain the whole action
 * is discarded. parseItemJson does the same for a single item given as JSON text.
 */
package app.renratec.config.online.model

import app.core.util.MoshiFactory
import app.renratec.config.online.bean.OnlineConfigRemoteActionItemRawBean
import app.renratec.config.online.bean.OnlineConfigRemoteActionRawBean

/**
 * 远程联动配置，服务端返回
 */
data class OnlineConfigRemoteActionBean(
    val version: String?,
    val type: String,
    val tag: String,
    val items: List<OnlineConfigRemoteActionItemBean>,
    val icon: String?,
    val title: String?,
    val desc: String?,
    val flag: Boolean
) {
    companion object{

        fun parseRemoteAction(raw: OnlineConfigRemoteActionRawBean?): OnlineConfigRemoteActionBean?{
            if (null == raw) return null
            val type = raw.type
            val tag = raw.tag
            val items = raw.items
            //type 和items 不能空
            if ( null == type || type.isBlank() || null == items || items.isEmpty() ) return null
            val newItems = mutableListOf<OnlineConfigRemoteActionItemBean>()
            items.forEach{
                val bean = parseItem(it)
                if ( null != bean) newItems.add(bean)
            }
            if (newItems.isEmpty()) return null
            return OnlineConfigRemoteActionBean(
                version = raw.version,
                type = type,
                tag = tag ?: "none",
                items = newItems,
                icon = raw.icon,
                title = raw.title,
                desc = raw.desc,
                flag = raw.flag ?: false
            )
        }

        fun parseItem(raw: OnlineConfigRemoteActionItemRawBean?): OnlineConfigRemoteActionItemBean?{
            if ( null == raw ) return null
            val type = raw.type
            if ( null == type || type.isBlank() ) return null
            return OnlineConfigRemoteActionItemBean(
                type = type,
                data = raw.data,
                tag = raw.tag ?: "none",
                title = raw.title,
                delay = raw.delay
            )
        }

        fun parseItemJson(json: String?): OnlineConfigRemoteActionItemBean?{
            if ( null == json || json.isBlank() ) return null
            // Any exception from the adapter, including one for malformed JSON, becomes null,
            // which parseItem returns unchanged.
            val raw = try {
                MoshiFactory.adapter(OnlineConfigRemoteActionItemRawBean::class).fromJson(json)
            } catch (e: Throwable) {
                null
            }
            return parseItem(raw)
        }
    }


}
