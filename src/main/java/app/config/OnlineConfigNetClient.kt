package app.config

import app.network.NetworkClient
import app.online.sync.OnlineConfigRequester
import app.online.sync.OnlineConfigResult
import app.online.sync.Timeout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 在线配置系统的网络请求实现类
 */
object OnlineConfigNetClient : OnlineConfigRequester {

    override suspend fun request(url: String, bytes: ByteArray, timeout: Timeout): OnlineConfigResult {
        // execute() blocks, so the call runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val body = bytes.toRequestBody("text/plain".toMediaTypeOrNull())
                val request = Request.Builder().url(url).post(body).build()
                val response = NetworkClient.client.newCall(request).execute()

                // A non-2xx status or missing body gives Failure and closes the response. Success
                // hands over the open body source, which stays open until the consumer reads or
                // closes it.
                val source = if (response.isSuccessful) response.body?.source() else null
                if (source != null) {
                    OnlineConfigResult.Success(source)
                } else {
                    response.close()
                    OnlineConfigResult.Failure(RuntimeException("http fail"))
                }
            } catch (e: Throwable) {
                OnlineConfigResult.Failure(e)
            }
        }
    }
}
