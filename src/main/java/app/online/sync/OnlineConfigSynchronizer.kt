/*
 * Synchronizer that hands both the request body and the response handling to a V1 synchronizer
 * created over the same context.
 */
package app.online.sync

import app.online.context.OnlineConfigContext
import okio.BufferedSource

/**
 * V2 同步器: Builder.build requires the secret for it; the exchange itself is V1's
 * ("ff" + encoded headers JSON out, {msg, code, data} back).
 */
internal class OnlineConfigSynchronizer(
    context: OnlineConfigContext,
    secret: String
) : AbsOnlineConfigSynchronizor(context) {

    /**
     * It shares this context, so its updates reach the same items and storage.
     */
    private val v1 = OnlineConfigSynchronizorV1(context)

    override fun buildRequestBody(): ByteArray = v1.buildRequestBody()

    override suspend fun handleNewOnlineData(source: BufferedSource) = v1.handleNewOnlineData(source)
}
