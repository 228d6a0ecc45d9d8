package app.renratec.config.online.bean

import com.squareup.moshi.JsonClass

/**
 * A remote action as the server sends it (JSON name of version: "ver"); read by
 * OnlineConfigRemoteActionRawBeanJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class OnlineConfigRemoteActionRawBean(
    val version: String?,
    val type: String?,
    val tag: String?,
    val items: List<OnlineConfigRemoteActionItemRawBean>?,
    val icon: String?,
    val title: String?,
    val desc: String?,
    val flag: Boolean?
)
