/*
 * Drives the mine tab and the screens it leads to. Each test builds an activity with Robolectric
 * and clicks views by id. It then checks the started intents, the dialogs seen through
 * ShadowDialog, the values in StoreRegistry.browserSettings, the browse-history count and the
 * toasts. Where work runs off the main thread, waitFor polls while advancing the paused main
 * looper. The settings test keeps a SearchActivity open behind SettingActivity and pauses and
 * resumes it, showing that saved choices apply when the page comes back.
 */
package com.bravonix.browser

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.config.StoreRegistry
import app.crash.FeedbackService
import app.installation.Installation
import app.search.databinding.ItemMineSettingBinding
import app.search.repo.SearchRepository
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bravonix.browser.module.about.AboutActivity
import com.bravonix.browser.module.disclaimer.DisclaimerActivity
import com.bravonix.browser.module.main.view.CollectionAndHistoryActivity
import com.bravonix.browser.module.main.view.MainActivity
import com.bravonix.browser.module.search.view.SearchActivity
import com.bravonix.browser.module.setting.view.SettingActivity
import com.bravonix.browser.module.webview.CommonWebActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The mine tab's rows, settings (engine, user agent, delete watch history), about,
 * disclaimer, the in-app web page and feedback.
 */
@RunWith(RobolectricTestRunner::class)
class MineJobTest {

    @After
    fun tearDown() = clearPicassoSingleton()

    /**
     * A real sleep for background threads, then 20 ms of virtual time on the paused main looper.
     */
    private fun idle() {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /**
     * Checks cond before idling; after 10 s of wall time, check throws an IllegalStateException
     * naming what.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
        }
    }

    /**
     * Depth-first search that returns the first WebView found under view, or null if there is
     * none.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Acts on whichever dialog was shown last, so each call must follow the click that opened that
     * dialog.
     */
    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun eachMineRowStartsItsScreen() {
        // Set before the activity starts, so the count is in place when the activity resumes.
        FeedbackAPI.unreadCount = 2
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navMine
        // Six children: five titled rows plus one at index 3 whose binding is not
        // ItemMineSettingBinding, so its title reads as null.
        waitFor("mine rows") { main.findViewById<RecyclerView>(R.id.rcSetting)?.childCount == 6 }
        val rows = main.findViewById<RecyclerView>(R.id.rcSetting)
        val titles = (0 until 6).map { (DataBindingUtil.getBinding<ViewDataBinding>(rows.getChildAt(it)) as? ItemMineSettingBinding)?.title?.text?.toString() }
        assertEquals(listOf("观看历史", "设置", "帮助与反馈", null, "免责声明", "关于"), titles)

        // Index 3 has no title and index 2 opens feedback rather than an activity, so both are
        // left out of this map.
        val screens = mapOf(0 to CollectionAndHistoryActivity::class.java, 1 to SettingActivity::class.java,
            4 to DisclaimerActivity::class.java, 5 to AboutActivity::class.java)
        for ((position, screen) in screens) {
            rows.getChildAt(position).performClick()
            // nextStartedActivity pops, so each loop step sees only its own start.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }

        val opened = FeedbackAPI.openFeedbackCount
        rows.getChildAt(2).performClick()
        assertEquals(opened + 1, FeedbackAPI.openFeedbackCount)
        // Feedback receives the installation values as its extra info, compared as JSON text.
        assertEquals(JSONObject(Installation.getValues()).toString(), FeedbackAPI.appExtInfo.toString())
        // The unread count the stand-in reports reaches its holders on resume.
        waitFor("unread count") { FeedbackService.unreadCountFlow.value == 2 && FeedbackService.hasUnreadFlow.value }
    }

    @Test
    fun engineAndUserAgentChoicesPersistAndTheOpenSearchPageUsesThemOnReturn() {
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.tvEngine).performClick()
        // Before any choice is made, the engine sheet marks cslEngineSogou as selected.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.cslEngineSogou).isSelected)
        dialogClick(R.id.cslEngineBing)
        dialogClick(R.id.tvConfirm)
        // Picking cslEngineBing and confirming stores engine 1, and reopening the sheet shows that
        // stored choice selected.
        assertEquals(1, StoreRegistry.browserSettings.getBrowserEngine())
        setting.findViewById<View>(R.id.tvEngine).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.cslEngineBing).isSelected)
        dialogClick(R.id.tvConfirm)

        setting.findViewById<View>(R.id.tvUserAgent).performClick()
        dialogClick(R.id.cslUAIPhone)
        dialogClick(R.id.tvConfirm)
        // cslUAIPhone stores user agent 1, and the reopened sheet shows its check mark.
        assertEquals(1, StoreRegistry.browserSettings.getBrowserUa())
        setting.findViewById<View>(R.id.tvUserAgent).performClick()
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.imgUIIPhoneCheck).visibility)

        // The search page was set up before the choices were made; pause and resume make it apply
        // them to its WebView.
        val search = page.pause().resume().get()
        val webView = webViewIn(search.findViewById(R.id.webViewWrapper))!!
        assertTrue(webView.settings.userAgentString.contains("iPhone"))
        search.findViewById<TextView>(R.id.searchInput).text = "kotlin"
        search.findViewById<View>(R.id.submitButton).performClick()
        idle()
        // The query is built from the chosen engine's search URL with the typed text as q.
        assertEquals("https://www.bing.com/search?q=kotlin", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun deleteWatchHistoryEmptiesBrowseHistoryOnlyAfterConfirm() {
        runBlocking { SearchRepository.addBrowseHistory("https://b.example/1", "b") }
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        setting.findViewById<View>(R.id.tvDeleteWatchHistory).performClick()
        // Cancel only dismisses the dialog, and the history row stays.
        dialogClick(R.id.tvCancel)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, runBlocking { SearchRepository.countBrowseHistory() })

        setting.findViewById<View>(R.id.tvDeleteWatchHistory).performClick()
        dialogClick(R.id.tvConfirm)
        // Deletion finishes asynchronously, so both its effect and the toast are polled.
        waitFor("history deleted") { runBlocking { SearchRepository.countBrowseHistory() } == 0 }
        waitFor("toast") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text == "删除成功" }
    }

    @Test
    fun aboutRowsAndLinks() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val rows = about.findViewById<RecyclerView>(R.id.rcAbout)
        waitFor("about rows") { rows.childCount == 2 }
        assertEquals("版本更新", rows.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("1.0.2 (10000202)", rows.getChildAt(0).findViewById<TextView>(R.id.tvSubTitle).text)
        assertEquals("鼓励我们", rows.getChildAt(1).findViewById<TextView>(R.id.tvTitle).text)
        // Both rows open the app's store page through ACTION_VIEW with a market URI for this
        // package.
        for (position in 0..1) {
            rows.getChildAt(position).performClick()
            val store = shadowOf(about).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market://details?id=com.bravonix.browser", store.dataString)
        }

        // Each link id maps to the page name its CommonWebActivity URL must end with.
        val links = mapOf(R.id.tvUserAgreement to "user-agreement.html", R.id.tvPrivacyPolicy to "privacy-policy.html")
        for ((id, page) in links) {
            about.findViewById<View>(id).performClick()
            val web = shadowOf(about).nextStartedActivity
            assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
            assertTrue(web.getStringExtra("param_url")!!.endsWith(page))
        }
        about.findViewById<View>(R.id.imgBack).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun disclaimerShowsItsTextAndCloses() {
        val disclaimer = Robolectric.buildActivity(DisclaimerActivity::class.java).setup().get()
        assertTrue(disclaimer.findViewById<TextView>(R.id.tvContent).text.startsWith("为了更好的提供服务"))
        disclaimer.findViewById<View>(R.id.imgBack).performClick()
        assertTrue(disclaimer.isFinishing)
    }

    @Test
    fun commonWebPageLoadsItsUrlAndShowsItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        fun open(url: String, title: String) = Robolectric.buildActivity(CommonWebActivity::class.java,
            Intent(app, CommonWebActivity::class.java).putExtra("param_url", url).putExtra("param_title", title)).setup().get()
        fun titleOf(page: CommonWebActivity) = page.findViewById<TextView>(R.id.tvTitle).text.toString()

        val titled = open("https://static.example/a.html", "用户协议")
        val webView = webViewIn(titled.findViewById(R.id.webContainer))!!
        assertEquals("https://static.example/a.html", shadowOf(webView).lastLoadedUrl)
        assertEquals("用户协议", titleOf(titled))
        // A title passed in wins: a page title from onReceivedTitle does not replace it.
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "Page")
        assertEquals("用户协议", titleOf(titled))

        val untitled = open("https://static.example/b.html", "")
        val untitledWeb = webViewIn(untitled.findViewById(R.id.webContainer))!!
        // With an empty title passed in, the page's own title is shown.
        shadowOf(untitledWeb).webChromeClient!!.onReceivedTitle(untitledWeb, "Page B")
        assertEquals("Page B", titleOf(untitled))

        // An empty URL shows a fixed text in the title bar.
        assertEquals("链接为空", titleOf(open("", "")))
    }
}
