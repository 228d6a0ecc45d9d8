/*
 * A validated single step of a remote action, as built by parseItem, with a non-null tag.
 */
package app.renratec.config.online.model

data class OnlineConfigRemoteActionItemBean(
    val type: String,
    val data: String?,
    val tag: String,
    val title: String?,
    val delay: Long?
)
