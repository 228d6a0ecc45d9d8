/*
 * Keeps two browser choices as integers in a string-keyed config store and turns them into a
 * user-agent string and a search URL prefix that ends in an open query parameter.
 */
package app.config

import app.config.local.ConfigAccess

class BrowserSettings(private val core: ConfigAccess<String>) {
    fun getBrowserUa(): Int = core.getInt("browser_ua", 0)
    /**
     * The setter clamps but the getter returns what is stored, so setBrowserUa(7) stores 3 while a
     * value written elsewhere may still fall outside 0..3.
     */
    fun setBrowserUa(value: Int) = core.putInt("browser_ua", value.coerceIn(0, 3))

    fun getBrowserEngine(): Int = core.getInt("browser_engine", 0)
    fun setBrowserEngine(value: Int) = core.putInt("browser_engine", value.coerceIn(0, 3))

    /**
     * Values 1 to 3 choose fixed strings, and 0 or any other value gives the Android string.
     */
    fun getUserAgent(): String {
        return when (getBrowserUa()) {
            1 -> "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1"
            2 -> "Mozilla/5.0 (iPad; CPU OS 11_0 like Mac OS X) AppleWebKit/604.1.34 (KHTML, like Gecko) Version/11.0 Mobile/15A5341f Safari/604.1"
            3 -> "Mozilla/5.0 (Macintosh; Intel Mac OS X 11_0_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4324.41 Safari/537.36"
            else -> "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4324.41 Mobile Safari/537.36"
        }
    }

    /**
     * 0 and any out-of-range value give the same prefix.
     */
    fun getSearchBaseUrl(): String {
        return when (getBrowserEngine()) {
            0 -> "https://m.sogou.com/web/searchList.jsp?keyword="
            1 -> "https://www.bing.com/search?q="
            2 -> "https://www.google.com/search?q="
            3 -> "https://www.baidu.com/s?wd="
            else -> "https://m.sogou.com/web/searchList.jsp?keyword="
        }
    }
}
