/*
 * Bridges OkHttp cookies to Android's CookieManager, so HTTP requests and WebViews read and write
 * the same cookie store.
 */
package app.network.cookie

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieJarImpl : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlString = url.toString()
        val cookieManager = CookieManager.getInstance()
        for (cookie in cookies) {
            cookieManager.setCookie(urlString, cookie.toString())
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val urlString = url.toString()
        val cookie = CookieManager.getInstance().getCookie(urlString)

        return if (cookie?.isNotEmpty() == true) {
            // CookieManager returns one 'a=1; b=2' style string; each ';' piece is parsed against
            // the URL, and unparsable pieces are dropped.
            cookie.split(';').asSequence().mapNotNull { Cookie.parse(url, it) }.toList()
        } else {
            emptyList()
        }
    }
}
