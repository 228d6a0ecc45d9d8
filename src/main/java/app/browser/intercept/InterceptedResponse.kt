/*
 * Wraps an OkHttp response so that a WebView request can be answered from it. Derived values are
 * lazy. Reading bodyBytes, directly or through charset or text, consumes the body once and sets
 * bodyConsumed. createWebResponse then streams from the buffered bytes instead of the spent
 * source.
 */
package app.browser.intercept

import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import org.jsoup.Jsoup

class InterceptedResponse(webView: WebView, val response: Response, val body: ResponseBody) {
    @Volatile
    var bodyConsumed: Boolean = false

    val headers: Map<String, String> by lazy { response.headers.toMap() }
    val contentType: MediaType? by lazy { body.contentType() }
    val mimeType: String by lazy {
        val type = contentType?.type
        val subType = contentType?.subtype
        if (type.isNullOrBlank() || subType.isNullOrBlank()) "text/plain"
        else "$type/$subType"
    }
    /**
     * The charset comes from Content-Type first, else from the charset Jsoup settles on when it
     * parses the bytes; that step reads the whole body.
     */
    val charset: Charset by lazy {
        contentType?.charset() ?: Jsoup.parse(ByteArrayInputStream(bodyBytes), null, "").charset()
        ?: Charsets.UTF_8
    }
    val bodyBytes: ByteArray by lazy {
        body.bytes().also { bodyConsumed = true }
    }
    val text: String by lazy { String(bodyBytes, charset) }
    val isHtml: Boolean by lazy { mimeType.lowercase(Locale.ROOT) == "text/html" }


    /**
     * A given bodyStream, such as rewritten HTML, wins. The reason phrase is always "OK", whatever
     * the status code.
     */
    fun createWebResponse(bodyStream: InputStream? = null): WebResourceResponse {
        val input = bodyStream ?: (if (bodyConsumed) bodyBytes.inputStream() else body.source()
            .inputStream())
        return WebResourceResponse(
            mimeType, this.contentType?.charset()?.name(), response.code, "OK", headers, input
        )
    }
}
