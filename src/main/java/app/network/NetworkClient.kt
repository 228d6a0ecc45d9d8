/*
 * Supplies one shared OkHttpClient, built when the object initializes, and forwards every newCall
 * to it so callers can use the object itself as a Call.Factory. The client shares cookies with
 * Android's CookieManager through CookieJarImpl and gets a disk cache only when a writable cache
 * directory exists.
 */
package app.network

import app.cache.disk.DiskCacheUtils
import app.log.AppLog
import app.network.cookie.CookieJarImpl
import okhttp3.Cache
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

object NetworkClient : Call.Factory {

    val client: OkHttpClient = buildClient()

    override fun newCall(request: Request): Call = client.newCall(request)

    fun buildClient(): OkHttpClient {
        try {
            SSLContext.getInstance("TLSv1.2")
        } catch (e: Throwable) {

        }

        val builder = OkHttpClient.Builder()

        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)

        builder.protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))

        builder.followRedirects(true)
        builder.followSslRedirects(true)

        builder.cookieJar(CookieJarImpl())

        /*
         * 配置 okhttp 的 cache.
         */
        val httpCacheDir = getHttpCacheDir()
        AppLog.logger.debug("http cache dir: ", httpCacheDir)
        if (httpCacheDir != null) {
            // The cache size comes from DiskCacheUtils for this directory; without a directory the
            // client runs with no HTTP cache.
            builder.cache(Cache(
                    httpCacheDir,
                    DiskCacheUtils.calculateCacheSize(httpCacheDir)
            ))
        }

        return builder.build()
    }
}
