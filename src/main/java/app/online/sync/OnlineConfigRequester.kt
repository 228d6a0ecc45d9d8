package app.online.sync

/**
 * 服务端请求数据
 */
interface OnlineConfigRequester {

    /**
     * 服务端请求数据
     */
    suspend fun request(serverUrl: String, body: ByteArray, timeout: Timeout): OnlineConfigResult
}
