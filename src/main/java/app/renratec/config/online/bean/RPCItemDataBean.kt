package app.renratec.config.online.bean

/**
 * The data of an rpc item: where to POST and the call's type ("t").
 */
data class RPCItemDataBean(
    val url: String,
    val type: String
)
