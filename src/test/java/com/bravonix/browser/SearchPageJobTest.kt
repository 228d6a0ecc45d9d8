/*
 * Covers the search page's core flows on a real SearchActivity: submitting a keyword or a URL,
 * opening a URL in mode 1, browse history and search history, the history chips, the WebView
 * client's request interception, and the order of steps the back button takes. Each test opens the
 * page through SearchActivity.start, builds the Intent it queued into an activity, then drives
 * views and checks the WebView's last loaded URL and the repository. Repository writes land
 * asynchronously, so checks on stored history go through until, which idles the main looper and
 * polls for up to 5 s.
 */
package com.bravonix.browser

import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.config.StoreRegistry
import app.search.repo.SearchRepository
import com.bravonix.browser.module.search.repo.database.entity.BrowseHistoryEntity
import com.bravonix.browser.module.search.view.SearchActivity
import androidx.room.paging.LimitOffsetDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The search page searches a keyword or opens a URL, browses, keeps the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchPageJobTest {

    /**
     * Empties the search history cache and the browse history table so each test starts clean.
     */
    @Before
    fun setUp() {
        SearchRepository.clearSearchHistoryCache()
        runBlocking(Dispatchers.IO) { SearchRepository.clearBrowseHistory() }
    }

    @After
    fun tearDown() = clearPicassoSingleton()

    @Test
    fun keywordSubmitSearchesWithTheEngineAndRecordsTheKeyword() {
        val page = open()
        val input = page.findViewById<EditText>(R.id.searchInput)
        // The input has focus as soon as the page opens.
        assertTrue(input.hasFocus())
        input.setText("a b")
        // Enter submits like the button; the engine URL form-encodes the keyword, so "a b" becomes
        // keyword=a+b.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals("https://m.sogou.com/web/searchList.jsp?keyword=a+b", loaded(page))
        until { SearchRepository.loadSearchHistory() == listOf("a b") }
        // Back on the search home the submit button searches; the history is newest first, once each.
        for ((keyword, history) in listOf("c" to listOf("c", "a b"), "a b" to listOf("a b", "c"))) {
            // Back from the results returns to the search home, where the same input is used
            // again.
            page.onBackPressed()
            input.setText(keyword)
            page.findViewById<View>(R.id.submitButton).performClick()
            until { SearchRepository.loadSearchHistory() == history }
        }
        page.onBackPressed()
        // The chips show the history in the same newest-first order, with each keyword listed
        // once.
        assertEquals(listOf("a b", "c"), chips(page))
    }

    @Test
    fun urlSubmitOpensTheUrl() {
        val page = open()
        // Text that is a URL is loaded as it is instead of being searched, and the home content is
        // hidden.
        page.findViewById<EditText>(R.id.searchInput).setText("https://example.com/news?id=1")
        page.findViewById<View>(R.id.submitButton).performClick()
        idle()
        assertEquals("https://example.com/news?id=1", loaded(page))
        assertEquals(View.GONE, page.findViewById<View>(R.id.contentLayout).visibility)
    }

    @Test
    fun modeOneOpensItsUrlAtOnce() {
        val page = open(1, "https://example.com/a")
        assertEquals("https://example.com/a", loaded(page))
        assertEquals(View.GONE, page.findViewById<View>(R.id.contentLayout).visibility)
        // The opened URL is shown in the top text field.
        assertEquals("https://example.com/a", page.findViewById<TextView>(R.id.deleteText).text.toString())
    }

    @Test
    fun aFinishedPageLandsInBrowseHistory() {
        val page = open(1, "https://example.com/a")
        val web = webView(page)
        // Fires page-finished by hand, because the shadow WebView does not really load pages.
        shadowOf(web).webViewClient.onPageFinished(web, "https://example.com/a")
        var rows = emptyList<BrowseHistoryEntity>()
        // Reads the rows inside until, because the insert finishes asynchronously.
        until {
            rows = runBlocking(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                (SearchRepository.getBrowseHistoryPager().create() as LimitOffsetDataSource<BrowseHistoryEntity>).loadRange(0, 10)
            }
            rows.isNotEmpty()
        }
        assertEquals("https://example.com/a", rows.single().url)
        // faviconHost is the host part of the URL.
        assertEquals("example.com", rows.single().faviconHost)
    }

    @Test
    fun aHistoryChipSearchesAgain() {
        // History stored before the page opens shows as one chip; tapping it searches the keyword
        // with the configured engine.
        runBlocking { SearchRepository.addHistory("kotlin") }
        val page = open()
        assertEquals(listOf("kotlin"), chips(page))
        page.findViewById<ViewGroup>(R.id.historyLayout).getChildAt(0).performClick()
        assertEquals(engine("kotlin"), loaded(page))
    }

    @Test
    fun deleteHistoryClearsChipsAndStore() {
        runBlocking { SearchRepository.addHistory("kotlin") }
        val page = open()
        // clearImage deletes all history, both the chips and the stored list.
        page.findViewById<View>(R.id.clearImage).performClick()
        idle()
        assertEquals(emptyList<String>(), chips(page))
        assertEquals(emptyList<String>(), SearchRepository.loadSearchHistory())
    }

    @Test
    fun webViewRunsThroughTheInterceptorAndBlocksAdHosts() {
        val page = open()
        val web = webView(page)
        assertEquals(StoreRegistry.browserSettings.getUserAgent(), web.settings.userAgentString)
        val client = shadowOf(web).webViewClient
        // A listed ad host gets a 500 response with that text as its body.
        val blocked = client.shouldInterceptRequest(web, request("https://js.hldslgg.com/a.js"))!!
        assertEquals(500, blocked.statusCode)
        assertEquals("Internal Server Error", blocked.data.readBytes().toString(Charsets.UTF_8))
        // Other pages are fetched; HTML gets the script, which calls the bridge the page registered.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head></head><body>hi</body></html>"))
            val html = client.shouldInterceptRequest(web, request(server.url("/p").toString()))!!
                .data.readBytes().toString(Charsets.UTF_8)
            // The script is placed right after <head>, and the rest of the page is kept as it was.
            assertTrue(html.startsWith("<html><head><script>"))
            assertTrue(html.endsWith("</script></head><body>hi</body></html>"))
            assertTrue(html.contains("window.tktNativeBindBridge.getCurrentInfo()"))
        }
        // The bridge object the script calls is registered on the WebView.
        assertNotNull(shadowOf(web).getJavascriptInterface("tktNativeBindBridge"))
    }

    @Test
    fun backStepsThroughTheWebHistoryThenToTheSearchHomeThenCloses() {
        val page = open(1, "https://example.com/1")
        // While the WebView can go back, back steps through the web history and the results stay
        // shown.
        shadowOf(webView(page)).setCanGoBack(true)
        page.onBackPressed()
        assertEquals(1, shadowOf(webView(page)).goBackInvocations)
        assertEquals(View.GONE, page.findViewById<View>(R.id.contentLayout).visibility)
        shadowOf(webView(page)).setCanGoBack(false)
        // With no web history left, back returns to the search home with the input shown; one more
        // back finishes the page.
        page.onBackPressed()
        idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.contentLayout).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.searchInput).visibility)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun anEmptySubmitLoadsNothing() {
        val page = open()
        // Blank input counts as empty: nothing loads, the home stays shown, and no history is
        // added.
        page.findViewById<EditText>(R.id.searchInput).setText("   ")
        page.findViewById<View>(R.id.submitButton).performClick()
        idle()
        assertNull(loaded(page))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.contentLayout).visibility)
        assertEquals(emptyList<String>(), SearchRepository.loadSearchHistory())
    }

    private fun open(mode: Int = 0, url: String? = null): SearchActivity {
        val app = RuntimeEnvironment.getApplication()
        // Mode 0 uses the no-argument start; both forms must report success and queue an Intent.
        assertTrue(if (mode == 0) SearchActivity.start(app) else SearchActivity.start(app, mode, url))
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Search base URL plus the UTF-8 form-encoded keyword; kotlin needs no escaping, so it is
     * appended as is.
     */
    private fun engine(keyword: String) =
        StoreRegistry.browserSettings.getSearchBaseUrl() + URLEncoder.encode(keyword, "UTF-8")

    private fun webView(page: SearchActivity) =
        page.findViewById<FrameLayout>(R.id.webViewWrapper).getChildAt(0) as WebView

    private fun loaded(page: SearchActivity): String? = shadowOf(webView(page)).lastLoadedUrl

    /**
     * Idles first so the chips reflect the latest history.
     */
    private fun chips(page: SearchActivity): List<String> {
        idle()
        val layout = page.findViewById<ViewGroup>(R.id.historyLayout)
        return (0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text.toString() }
    }

    /**
     * A minimal main-frame GET with no headers, which is all shouldInterceptRequest reads here.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** Runs the main looper until the repository's background work has come back, at most 5 s. */
    private fun until(condition: () -> Boolean) {
        // Idles before each check so results posted to the main thread are seen; the deadline is
        // wall time.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in 5 s")
            Thread.sleep(10)
        }
    }

    /**
     * Runs every task already due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
