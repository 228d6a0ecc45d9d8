/*
 * Checks the search page's extra features on a real SearchActivity: hot keywords and quick-search
 * items that arrive through the online config store while the page is open, the collect star, and
 * the page menu. putOnline serves one config item from a local ConfigServer on the port named by
 * the app's online config setting, reloads the store, and waits until that item's value object
 * changes. The star test checks the repository's collections table, which is read straight from
 * its paging source. Waits go through until, which idles the main looper and polls, because
 * repository and network work finishes on other threads.
 */
package com.bravonix.browser

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.paging.LimitOffsetDataSource
import app.config.StoreRegistry
import app.search.repo.SearchRepository
import com.bravonix.browser.module.search.repo.database.entity.CollectionEntity
import com.bravonix.browser.module.search.view.SearchActivity
import com.bravonix.browser.module.setting.view.SettingActivity
import configserver.ConfigServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files

/** Hot keywords, quick-search suggestions, the collect star and the page menu. */
@RunWith(RobolectricTestRunner::class)
class SearchPageExtrasJobTest {

    /**
     * Clears the cached search history and the stored collections so each test starts empty;
     * collections are cleared on IO because that work touches the database.
     */
    @Before
    fun setUp() {
        SearchRepository.clearSearchHistoryCache()
        runBlocking(Dispatchers.IO) { SearchRepository.clearCollections() }
    }

    @After
    fun tearDown() = clearPicassoSingleton()

    @Test
    fun aHotKeywordThatArrivesWhileThePageIsOpenShowsAndATapSearchesIt() {
        val page = open()
        // The config arrives after the page has opened, so the list has to update from the store
        // and not only at creation.
        putOnline("search_keywords", """{"enabled":true,"items":[{"keyword":"天气","flag":"hot"},{"keyword":"新闻"}]}""")
        val list = page.findViewById<RecyclerView>(R.id.hotspotList)
        // Two items in the JSON give two rows, and the row at index 1 shows the second keyword.
        until { list.childCount == 2 }
        assertEquals("新闻", list.getChildAt(1).findViewById<TextView>(R.id.tvHotspotTitle).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.clearTextButton).visibility)
        list.getChildAt(0).performClick()
        idle()
        // Tapping a keyword searches it with the default engine using UTF-8 percent escapes, and
        // records it in the search history.
        assertEquals("https://m.sogou.com/web/searchList.jsp?keyword=%E5%A4%A9%E6%B0%94", loaded(page))
        until { SearchRepository.historyData.value == listOf("天气") }
    }

    @Test
    fun typingShowsTheQuickSearchItemsThatArriveWhileThePageIsOpenAndATapOpensTheItemUrl() {
        val page = open()
        // Only enabled items are listed, so of these two entries one row appears. Its title and
        // URL have {{keyword}} replaced by the typed text.
        putOnline("quick_search", """{"enabled":true,"items":[""" +
            """{"enabled":true,"type":"url-search","name":"a","icon":"http://127.0.0.1:9/a.png","title":"知乎搜：{{keyword}}","data":"{\"url\":\"https://z.example/s?q={{keyword}}\"}"},""" +
            """{"enabled":false,"type":"url-search","name":"b","icon":"http://127.0.0.1:9/b.png","title":"off {{keyword}}","data":"{\"url\":\"https://b.example/?q={{keyword}}\"}"}]}""")
        val list = page.findViewById<RecyclerView>(R.id.functionList)
        page.findViewById<EditText>(R.id.searchInput).setText("猫 狗")
        idle()
        assertEquals(View.VISIBLE, list.visibility)
        until { list.childCount == 1 }
        val row = list.getChildAt(0)
        // The row's second child holds the filled-in title.
        assertEquals("知乎搜：猫 狗", ((row as ViewGroup).getChildAt(1) as TextView).text.toString())
        row.performClick()
        idle()
        // In the item URL the keyword is form-encoded, so the space becomes +; the list hides
        // after the tap.
        assertEquals("https://z.example/s?q=%E7%8C%AB+%E7%8B%97", loaded(page))
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun theStarAddsThenRemovesTheCurrentUrl() {
        val url = "https://example.com/a"
        // A saved collection at a longer URL sharing the prefix checks that the star matches the
        // exact current URL only.
        runBlocking { SearchRepository.addCollection("$url/b", "other") }
        val page = open(1, url)
        val star = page.findViewById<ImageView>(R.id.voiceButton)
        idle()
        assertEquals(R.drawable.ic_browser_nav_collect, shadowOf(star.drawable).createdFromResId)
        // Delivers a page title, which is stored along with the collection.
        shadowOf(webView(page)).webChromeClient.onReceivedTitle(webView(page), "Page A")
        star.performClick()
        until { shadowOf(star.drawable).createdFromResId == R.drawable.ic_browser_nav_collect_selected }
        val row = collections().single { it.url == url }
        assertEquals("Page A", row.title)
        // faviconHost is the host part of the collected URL.
        assertEquals("example.com", row.faviconHost)
        star.performClick()
        until { shadowOf(star.drawable).createdFromResId == R.drawable.ic_browser_nav_collect }
        // Removing deletes only the current URL's row and leaves the other one.
        assertEquals(listOf("$url/b"), collections().map { it.url })
    }

    @Test
    fun theMenuRefreshesThePageAndOpensSettings() {
        val page = open(1, "https://example.com/a")
        // Refresh reloads the WebView exactly once.
        menu(page, R.id.tvRefresh)
        assertEquals(1, shadowOf(webView(page)).reloadInvocations)
        menu(page, R.id.tvSetting)
        // The setting entry starts SettingActivity from the page.
        assertEquals(SettingActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** Serves that item from the stand-in config server at the app's setting; the app's store syncs it. */
    private fun putOnline(key: String, json: String) {
        // One tab-separated line: the word item, then a JSON object with key and value. The file
        // is deleted when the JVM exits.
        val data = Files.createTempFile("config-data", ".txt").also { it.toFile().deleteOnExit() }
        Files.write(data, "item\t{\"key\":\"$key\",\"value\":$json}".toByteArray())
        val app = RuntimeEnvironment.getApplication()
        // Uses the port from the app's config server setting, so the store reaches this server
        // without any change to the app.
        val server = ConfigServer.start(Uri.parse(app.getString(R.string.online_config_server)).port, data)
        try {
            val store = StoreRegistry.onlineStore
            // Only these two store items are watched; any key other than quick_search waits on
            // searchKeywords.
            val item = if (key == "quick_search") store.quickSearchConfig else store.searchKeywords
            val before = item.value
            store.load()
            // Compares by identity, so the load counts as done once the store publishes a new
            // value object, even if it is equal to the old one.
            until { item.value !== before }
        } finally {
            // Stops the server even when the wait times out.
            server.stop(0)
        }
    }

    private fun open(mode: Int = 0, url: String? = null): SearchActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(SearchActivity.start(app, mode, url))
        val intent = shadowOf(app).nextStartedActivity
        // setup() takes the activity through to resumed, and idle then lets work it posted settle.
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun menu(page: SearchActivity, item: Int) {
        // imageButton opens the menu dialog, and the item is looked up inside that dialog.
        page.findViewById<View>(R.id.imageButton).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(item).performClick()
        idle()
    }

    /**
     * Reads up to ten rows straight from the collection paging source, on IO; the cast holds only
     * while Room backs the source with LimitOffsetDataSource.
     */
    private fun collections(): List<CollectionEntity> = runBlocking(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        (SearchRepository.getCollectionPager().create() as LimitOffsetDataSource<CollectionEntity>).loadRange(0, 10)
    }

    private fun webView(page: SearchActivity) =
        page.findViewById<FrameLayout>(R.id.webViewWrapper).getChildAt(0) as WebView

    /**
     * Null until the page has loaded a URL.
     */
    private fun loaded(page: SearchActivity): String? = shadowOf(webView(page)).lastLoadedUrl

    /** Runs the main looper until the repository's background work has come back, at most 5 s. */
    private fun until(condition: () -> Boolean) {
        // Idles before each check, so results posted back to the main thread are applied first;
        // the deadline is wall time.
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
