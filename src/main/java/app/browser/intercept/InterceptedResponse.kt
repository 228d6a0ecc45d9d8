package app.browser.intercept

import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale
import m.e0
import m.f0
import m.z

class InterceptedResponse(webView: WebView, val response: e0, val body: f0) {
    /**
     * Set once the body has been read, so later streams come from the cached bytes instead of the
     * drained source.
     */
    @Volatile
    var bodyConsumed: Boolean = false

    val headers: Map<String, String> by lazy { response.U().toMap() }
    val contentType: z? by lazy { body.contentType() }
    val mimeType: String by lazy {
        val type = contentType?.h()
        val subType = contentType?.g()
        // A missing type or subtype falls back to text/plain.
        if (type.isNullOrBlank() || subType.isNullOrBlank()) "text/plain"
        else "$type/$subType"
    }
    val charset: Charset by lazy {
        // If the content type has no charset, this reads the whole body to detect one, falling
        // back to UTF-8.
        contentType?.d() ?: o.b.a.a(ByteArrayInputStream(bodyBytes), null, "").J0()
        ?: Charsets.UTF_8
    }
    val bodyBytes: ByteArray by lazy {
        body.bytes().also { bodyConsumed = true }
    }
    val text: String by lazy { String(bodyBytes, charset) }
    val isHtml: Boolean by lazy { mimeType.lowercase(Locale.ROOT) == "text/html" }


    fun createWebResponse(bodyStream: InputStream? = null): WebResourceResponse {
        // The body source can be read only once, so after bodyBytes has run the cached copy must
        // be used.
        val input = bodyStream ?: (if (bodyConsumed) bodyBytes.inputStream() else body.source()
            .e0())
        // The reason phrase is always "OK", whatever the status; the encoding is null when the
        // content type has no charset.
        return WebResourceResponse(
            mimeType, this.contentType?.d()?.name(), response.t(), "OK", headers, input
        )
    }
}
