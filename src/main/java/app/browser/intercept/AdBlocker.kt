/*
 * Blocks WebView requests whose url matches any of a fixed list of regular expressions and answers
 * them with a local 500 response so they never load. The patterns compile lazily once, and
 * shouldBlock runs per request, returning null to let the request through.
 */
package app.browser.intercept

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.log.AppLog
import java.util.regex.Pattern
import okio.Buffer

object AdBlocker {
    /***
     * regex support
     */
     val blockedUrlPatterns: ArrayList<String> = arrayListOf(
        "https?\\:\\/\\/xn\\-\\-2qu92fhtx4ff\\.ren.+",
        "https?\\:\\/\\/js\\.hldslgg\\.com.+",
        "https?\\:\\/\\/spl\\.ztvx8\\.com\\/cupfox\\.js"
    )

    /**
     * Compiled on first use; a pattern that fails to compile is dropped, and the rest of the list
     * still works.
     */
    val compiledPatterns by lazy {
        mutableListOf<Pattern>().apply {
            blockedUrlPatterns.forEach { pattern ->
                try {
                    Pattern.compile(pattern)
                } catch (e: Throwable) {
                    null
                }?.let {
                    this.add(it)
                }
            }
        }
    }

    fun shouldBlock(request: WebResourceRequest?): WebResourceResponse? {
        if (request == null)
            return null
        if (compiledPatterns.isEmpty())
            return null
        val url = request.url.toString()
        if (url.isBlank()) return null
        // find() accepts a match anywhere in the url, and the first pattern that matches decides.
        for (p in compiledPatterns) {
            try {
                if (p.matcher(url).find()) {
                    AppLog.logger
                    // The error body is built in memory, so the blocked url causes no network
                    // traffic.
                    return WebResourceResponse(
                        "text/plain",
                        "utf8",
                        500,
                        "Internal Server Error",
                        emptyMap(),
                        Buffer().apply { writeUtf8("Internal Server Error") }.inputStream()
                    )
                }
            } catch (e: Throwable) {
            }
        }
        return null
    }
}
