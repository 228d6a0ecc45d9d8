/*
 * Tests the online config from server to screen. ConfigServer serves a copy of the data file on
 * localhost, and StoreRegistry.OnlineStore syncs it into a ConfigAccess namespace. The store
 * exposes homepage shortcuts, quick search and search keywords as values that the home tab
 * observes. setUp copies the data file to a temp file with its icon URLs pointed at a local port,
 * so each test may edit its own copy. MockWebServer scripts the error and cancellation cases.
 */
package com.bravonix.browser

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.OnlineConfigBridge
import app.config.OnlineConfigNetClient
import app.config.StoreRegistry
import app.core.util.Base64Codec
import app.config.local.ConfigAccess
import app.config.local.ConfigManager
import app.history.SearchShortcutAdapter
import app.online.sync.OnlineConfigStorage
import app.onlineconfig.OnlineConfig
import com.bravonix.browser.app.App
import com.bravonix.browser.module.main.view.MainActivity
import com.bravonix.browser.module.search.view.SearchActivity
import configserver.ConfigServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import search.config.quick.HomepageShortcuts
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/**
 * The online config syncs from the stand-in config server, keeps what it got, and feeds
 * the home tab's shortcuts, the hot keywords and the quick search.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineConfigJobTest {

    private lateinit var app: App
    private lateinit var dataFile: Path

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        // The repository's data file, with the icons moved to a local address (no outside hosts).
        val text = String(Files.readAllBytes(Paths.get("stubs/configserver/config-data.txt")), Charsets.UTF_8)
        dataFile = Files.createTempFile("config-data", ".txt").also { it.toFile().deleteOnExit() }
        Files.write(dataFile, text.replace(Regex("https://www\\.\\w+\\.com/favicon\\.ico"), "http://127.0.0.1:9/icon.png").toByteArray())
    }

    @After
    fun tearDown() = clearPicassoSingleton()

    /**
     * The prefix keeps each test's storage apart from the app's own online_config namespace.
     */
    private fun namespace(name: String): ConfigAccess<String> =
        ConfigManager.getInstance(app).getOrCreateNamespace("online_config_test_$name")

    /** Starts the stand-in server at the address the app's setting names. */
    private fun startConfiguredServer() =
        ConfigServer.start(Uri.parse(app.getString(R.string.online_config_server)).port, dataFile)

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 30 s of wall time, then checks condition once more through assertTrue,
        // so a timeout fails with the message what.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** Gives a sync that should change nothing the time to do so anyway. */
    private fun settle() = repeat(30) {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }

    /** Syncs a new store over storage from a stand-in server serving dataFile. */
    private fun syncedStore(storage: ConfigAccess<String>): StoreRegistry.OnlineStore {
        // Port 0 picks a free port; finally stops the server once the store has synced or the wait
        // has failed.
        val server = ConfigServer.start(0, dataFile)
        try {
            val store = StoreRegistry.OnlineStore("http://127.0.0.1:${server.address.port}", storage)
            store.load()
            // Waits for all three items, since they may be set at different times.
            waitFor("synced") { store.homepageShortcuts.value != null && store.quickSearchConfig.value != null && store.searchKeywords.value != null }
            return store
        } finally {
            server.stop(0)
        }
    }

    private fun homeTabShortcuts(): RecyclerView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Walks the window's views depth first for the list whose adapter is a
        // SearchShortcutAdapter.
        fun find(view: View): RecyclerView? = when {
            view is RecyclerView && view.adapter is SearchShortcutAdapter -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(main.window.decorView) ?: throw AssertionError("no shortcut list on the home tab")
    }

    private fun RecyclerView.titles(): List<String> =
        (adapter as SearchShortcutAdapter).items.map { it.title }

    @Test
    fun syncStoresTheItemsAndTheHomeTabListsAndRunsTheShortcuts() {
        val server = startConfiguredServer()
        val store = StoreRegistry.onlineStore
        val list = homeTabShortcuts()
        // Before any sync the list is empty.
        assertEquals(emptyList<String>(), list.titles())

        // The sync arrives while the home tab shows: its list follows.
        store.load()
        waitFor("shortcuts listed") { list.titles() == listOf("百度", "哔哩哔哩", "问候", "远程") }
        waitFor("synced") { store.quickSearchConfig.value != null && store.searchKeywords.value != null }
        server.stop(0)
        val stored = OnlineConfigStorage(ConfigManager.getInstance(app).getOrCreateNamespace("online_config"))
        // The stored value is JSON text holding an items array, with the four synced shortcuts.
        assertEquals(4, JSONObject(stored.getKey("homepage_shortcuts")!!).getJSONArray("items").length())
        assertNotNull(stored.getKey("quick_search"))
        assertNotNull(stored.getKey("search_keywords"))

        // Lays the list out so that findViewByPosition has a bound child to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val first = list.layoutManager!!.findViewByPosition(0)!!
        // The row's title TextView is its second child.
        assertEquals("百度", ((first as ViewGroup).getChildAt(1) as TextView).text.toString())

        // Tapping runs the shortcut's action: inner_browser_open_url opens the search page.
        first.performClick()
        // Polled on the application's shadow until the start is recorded.
        waitFor("search page started") { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component!!.className)
        assertEquals("https://www.baidu.com", started.getStringExtra("param_url"))
    }

    @Test
    fun storedItemsApplyWithTheServerDownAndSurviveServerErrors() {
        val storage = namespace("kept")
        syncedStore(storage)
        val kept = OnlineConfigStorage(storage).getKey("homepage_shortcuts")

        // Built anew over the same storage, with nothing listening: the stored items apply at once.
        val offline = StoreRegistry.OnlineStore("http://127.0.0.1:9", storage)
        assertEquals(4, offline.homepageShortcuts.value!!.items.size)
        // Counts from the data file: 4 shortcuts, 2 enabled quick-search items and 7 keywords.
        assertEquals(2, offline.quickSearchConfig.value!!.items.count { it.enabled })
        assertEquals(7, offline.searchKeywords.value!!.keywords.size)

        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(500))
            // An error code with data: the data must not be taken.
            val one = """{"key":"homepage_shortcuts","value":{"enable":true,"items":[{"type":"s","title":"x","items":[{"type":"toast","data":"x"}]}]}}"""
            // A reply with code 1 and a base64-encoded item; the same shape with code 0 is a
            // success in the cancellation test.
            server.enqueue(MockResponse().setBody(JSONObject().put("msg", "busy").put("code", 1)
                .put("data", JSONArray().put(Base64Codec.encode(one.toByteArray()))).toString()))
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            // Two fresh stores, one per queued reply (first the HTTP 500, then the error code);
            // each must keep the four stored shortcuts.
            for (i in 1..2) {
                val store = StoreRegistry.OnlineStore("http://127.0.0.1:${server.port}/", storage)
                store.load()
                // requestCount is cumulative on one server, so the i-th store's request brings it
                // to i.
                waitFor("request $i") { server.requestCount == i }
                settle()
                assertEquals(4, store.homepageShortcuts.value!!.items.size)
            }
        }
        // This load meets a port with nothing listening, and both the value and the stored text
        // must stay as they were.
        offline.load()
        settle()
        assertEquals(4, offline.homepageShortcuts.value!!.items.size)
        assertEquals(kept, OnlineConfigStorage(storage).getKey("homepage_shortcuts"))
    }

    @Test
    fun aSyncCancelledMidRequestLeavesTheNextOneFree() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{\"code\":0,\"data\":[]}").setHeadersDelay(1, TimeUnit.SECONDS))
            server.enqueue(MockResponse().setBody("{\"code\":0,\"data\":[]}"))
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            val builder = OnlineConfig.Builder().setApiClient(OnlineConfigNetClient).setCommonParamsProvider(OnlineConfigBridge)
                .setStorage(namespace("cancelled")).setServerAddress("http://127.0.0.1:${server.port}/")
            builder.addItem(HomepageShortcuts.createCache("homepage_shortcuts", null))
            val config = builder.build()
            runBlocking {
                val first = launch(Dispatchers.IO) { config.sync(true) }
                // takeRequest blocks until the first request arrives, so the cancel happens
                // mid-request.
                server.takeRequest()
                first.cancelAndJoin()
                // The second sync must reach the server, making two requests in total.
                config.sync(true)
            }
            assertEquals(2, server.requestCount)
        }
    }

    @Test
    fun aNullFlagOrDelayStillLeavesTheFollowingFieldsRead() {
        val text = String(Files.readAllBytes(dataFile), Charsets.UTF_8)
        // Replaces only first occurrences: one flag becomes null, and a null delay is inserted
        // before the tag open_bilibili.
        Files.write(dataFile, text.replaceFirst("\"flag\":false", "\"flag\":null")
            .replaceFirst("\"tag\":\"open_bilibili\"", "\"delay\":null,\"tag\":\"open_bilibili\"").toByteArray())
        // Each shortcut keeps its items, the field read after the null.
        val shortcuts = syncedStore(namespace("nulls")).homepageShortcuts.value!!.items
        assertEquals(listOf("百度", "哔哩哔哩", "问候", "远程"), shortcuts.map { it.title })
    }

    @Test
    fun aDisabledShortcutsConfigListsNone() {
        val text = String(Files.readAllBytes(dataFile), Charsets.UTF_8)
        // Only the first "enable":true is turned off, and the test expects it to be the one
        // belonging to the homepage shortcuts.
        Files.write(dataFile, text.replaceFirst("\"enable\":true", "\"enable\":false").toByteArray())
        val server = startConfiguredServer()
        StoreRegistry.onlineStore.load()
        waitFor("synced") { StoreRegistry.onlineStore.homepageShortcuts.value != null }
        server.stop(0)
        // A disabled config still syncs to a value, but that value holds no items, and the home
        // tab lists none.
        assertEquals(emptyList<Any>(), StoreRegistry.onlineStore.homepageShortcuts.value!!.items)
        assertEquals(emptyList<String>(), homeTabShortcuts().titles())
    }
}
