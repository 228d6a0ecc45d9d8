package app.renratec.config.online.bean

import com.squareup.moshi.JsonClass

/**
 * One item of a remote action as the server sends it; delay is in milliseconds.
 */
@JsonClass(generateAdapter = true)
data class OnlineConfigRemoteActionItemRawBean(
    val type: String?,
    val data: String?,
    val tag: String?,
    val title: String?,
    val delay: Long?
)
