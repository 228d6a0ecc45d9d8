/*
 * Tests the collections tab and the picker screen against real repository data. Each test clears
 * both tables, seeds rows with collect or browse, and then opens MainActivity or the picker.
 * Writes and list updates arrive asynchronously, so the test polls with waitFor until the
 * RecyclerView children match. Rows are found by their tvTitle text. Outcomes are checked through
 * started intents, activity results and repository counts.
 */
package com.bravonix.browser

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.search.databinding.TabCollectionBinding
import app.search.repo.SearchRepository
import app.tabs.CollectionListFragment
import app.tabs.HistoryListFragment
import com.bravonix.browser.module.main.view.CollectionAndHistoryActivity
import com.bravonix.browser.module.main.view.CollectionTabFragment
import com.bravonix.browser.module.main.view.MainActivity
import com.bravonix.browser.module.search.view.SearchActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The collections tab's two lists (collections, browse history) and the picker screen
 * CollectionAndHistoryActivity, over the Room tables through SearchRepository.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionsJobTest {

    @Before
    fun setUp() = runBlocking {
        SearchRepository.clearCollections()
        SearchRepository.clearBrowseHistory()
    }

    @After
    fun tearDown() = clearPicassoSingleton()

    private fun idle() {
        // The short real sleep lets background threads progress; then the paused main looper is
        // advanced 20 ms of virtual time.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /**
     * Checks cond before idling, so a state that already holds returns at once; after 10 s of wall
     * time, check throws an IllegalStateException naming what.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
        }
    }

    private fun collect(vararg urls: String) = runBlocking {
        for (url in urls) {
            SearchRepository.addCollection(url, "c $url")
            // Spacing the inserts puts each row at a separate moment, and the newest-first
            // assertions depend on that order: collecting /1 and then /2 lists /2 on top.
            Thread.sleep(3)
        }
    }

    private fun browse(vararg urls: String) = runBlocking {
        for (url in urls) {
            SearchRepository.addBrowseHistory(url, "h $url")
            Thread.sleep(3)
        }
    }

    /**
     * Waits until a fragment of type F has a view, then casts the first such fragment's root view
     * to RecyclerView; the cast throws if the root is not the list itself.
     */
    private inline fun <reified F : Fragment> list(activity: FragmentActivity): RecyclerView {
        waitFor("${F::class.simpleName}") { activity.supportFragmentManager.fragments.any { it is F && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is F }.requireView() as RecyclerView
    }

    /**
     * Reads only rows currently bound to child views, not everything the adapter holds.
     */
    private fun titles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }

    /**
     * Throws NoSuchElementException if no bound row has exactly that title.
     */
    private fun row(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle).text == title }

    /** The collections tab's toolbar (fragment_tab_collection). */
    private fun toolbar(activity: FragmentActivity): TabCollectionBinding {
        waitFor("collections tab") { activity.supportFragmentManager.fragments.any { it is CollectionTabFragment && it.view != null } }
        val tab = activity.supportFragmentManager.fragments.first { it is CollectionTabFragment }
        // getBinding returns a binding only for a root inflated through data binding; the !! fails
        // the test otherwise.
        return DataBindingUtil.getBinding(tab.requireView())!!
    }

    private fun mainOnPage(navId: Int): MainActivity {
        // setup() takes the activity through create, start, postCreate, resume and visible; the
        // tab is then chosen through the bottom navigation, as a user would choose it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = navId
        idle()
        return main
    }

    private fun counts() = runBlocking {
        // Pair of (browse-history count, number of the three fixed collection URLs still
        // collected).
        SearchRepository.countBrowseHistory() to SearchRepository.collectionCount()
    }

    /**
     * Counts collections by probing only the three URLs the tests use, so any other collected URL
     * goes uncounted.
     */
    private suspend fun SearchRepository.collectionCount() =
        listOf("https://a.example/1", "https://a.example/2", "https://a.example/3").count { queryIfCollected(it) }

    @Test
    fun listsShowRowsNewestFirstAndARowTapOpensThePage() {
        collect("https://a.example/1", "https://a.example/2")
        browse("https://www.baidu.com/x", "https://b.example/2")
        val main = mainOnPage(R.id.navCollection)

        val collections = list<CollectionListFragment>(main)
        waitFor("collections") { titles(collections) == listOf("c https://a.example/2", "c https://a.example/1") }
        row(collections, "c https://a.example/1").performClick()
        // nextStartedActivity pops the intent, so a later call sees only activities started after
        // this one.
        var started = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component!!.className)
        assertEquals("https://a.example/1", started.getStringExtra("param_url"))
        // 0 is the default returned when the extra is missing, so reading 1 proves the tap set
        // param_mode.
        assertEquals(1, started.getIntExtra("param_mode", 0))

        // The toolbar's history icon moves the inner pager to the browse history page.
        toolbar(main).rightIcon.performClick()
        val history = list<HistoryListFragment>(main)
        waitFor("history") { titles(history) == listOf("h https://b.example/2", "h https://www.baidu.com/x") }
        val favicon = row(history, "h https://www.baidu.com/x").findViewById<ImageView>(R.id.imgFavicon)
        // The favicon is chosen from the row's URL; for this host it is a bundled drawable,
        // checked through the shadow's resource id.
        assertEquals(R.drawable.favicon_baidu, shadowOf(favicon.drawable).createdFromResId)

        // A row added while the list shows appears on top.
        browse("https://b.example/3")
        // The history list is not reopened: the new row reaches it through the observed table.
        waitFor("new history row") { titles(history).firstOrNull() == "h https://b.example/3" }
        row(history, "h https://b.example/2").performClick()
        started = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component!!.className)
        assertEquals("https://b.example/2", started.getStringExtra("param_url"))
    }

    @Test
    fun selectTwoOfThreeCollectionsAndDeleteLeavesOne() {
        collect("https://a.example/1", "https://a.example/2", "https://a.example/3")
        val main = mainOnPage(R.id.navCollection)
        val collections = list<CollectionListFragment>(main)
        waitFor("collections") { titles(collections).size == 3 }
        val bar = toolbar(main)
        // Check boxes stay hidden until the toolbar's left icon turns on select mode.
        assertEquals(View.GONE, collections.getChildAt(0).findViewById<View>(R.id.imgCheckBox).visibility)

        bar.leftIcon.performClick()
        val checkBoxes = { (0 until collections.childCount).map { collections.getChildAt(it).findViewById<View>(R.id.imgCheckBox) } }
        // Every bound row must show its box, not just the first, before rows are tapped.
        waitFor("select mode") { checkBoxes().all { it.visibility == View.VISIBLE } }
        row(collections, "c https://a.example/1").performClick()
        waitFor("first check") { checkBoxes().count { it.isSelected } == 1 }
        row(collections, "c https://a.example/3").performClick()
        waitFor("second check") { checkBoxes().count { it.isSelected } == 2 }
        // In select mode a row tap toggles its check instead of opening a page.
        assertNull(shadowOf(main).nextStartedActivity)

        // The subtitle deletes the checked rows: /1 and /3 go, and /2 is left.
        bar.subtitleText.performClick()
        waitFor("delete") { titles(collections) == listOf("c https://a.example/2") }

        // Select mode off clears the checks.
        row(collections, "c https://a.example/2").performClick()
        waitFor("check") { checkBoxes().count { it.isSelected } == 1 }
        // The title ends select mode, and each box both hides and loses its selected state.
        bar.titleText.performClick()
        waitFor("select mode off") { checkBoxes().all { it.visibility == View.GONE && !it.isSelected } }
        // The database holds one collection, matching the single row shown.
        assertEquals(1, counts().second)
    }

    @Test
    fun clearEmptiesOnlyTheListShown() {
        collect("https://a.example/1", "https://a.example/2")
        browse("https://b.example/1")
        val main = mainOnPage(R.id.navCollection)
        val bar = toolbar(main)

        // The history page is cleared first, and it must leave both collections in place.
        bar.rightIcon.performClick()
        idle()
        bar.root.findViewById<View>(R.id.clearButton).performClick()
        // (0 to 2) means history is emptied and the collections are untouched.
        waitFor("history cleared") { counts() == (0 to 2) }

        // A new history row lets the next clear show that clearing collections leaves history
        // alone, giving (1 to 0).
        browse("https://b.example/1")
        bar.tabLayout.getTabAt(0)!!.select()
        idle()
        bar.root.findViewById<View>(R.id.clearButton).performClick()
        waitFor("collections cleared") { counts() == (1 to 0) }
        // list() finds the fragment again on each poll, so the check still works if the fragment
        // is rebuilt.
        waitFor("collections list empty") { list<CollectionListFragment>(main).childCount == 0 }
    }

    @Test
    fun fromTheSearchMenuARowReturnsItsUrl() {
        collect("https://a.example/1")
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.findViewById<View>(R.id.imageButton).performClick()
        idle()
        // The search menu is a dialog, and its tvCollectionAndHistory entry opens the picker for a
        // result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCollectionAndHistory).performClick()
        val forResult = shadowOf(search).nextStartedActivityForResult
        // Also pops the same start from the plain started-activity queue.
        shadowOf(search).nextStartedActivity
        assertEquals(CollectionAndHistoryActivity::class.java.name, forResult.intent.component!!.className)

        val controller = Robolectric.buildActivity(CollectionAndHistoryActivity::class.java, forResult.intent)
        // The calling activity is set before setup so that the picker sees it was started for a
        // result; it then returns the URL instead of opening a page.
        shadowOf(controller.get()).setCallingActivity(ComponentName(search, SearchActivity::class.java))
        val picker = controller.setup().get()
        val collections = list<CollectionListFragment>(picker)
        waitFor("picker rows") { titles(collections).size == 1 }
        collections.getChildAt(0).performClick()

        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // param_result_url carries the chosen row's URL back to the caller.
        val url = shadowOf(picker).resultIntent.getStringExtra("param_result_url")
        assertEquals("https://a.example/1", url)
        assertNull(shadowOf(picker).nextStartedActivity)
        // The search page opens the returned URL.
        shadowOf(search).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // The cast assumes the WebView is the first child of webViewWrapper.
        val webView = search.findViewById<android.view.ViewGroup>(R.id.webViewWrapper).getChildAt(0) as android.webkit.WebView
        assertEquals("https://a.example/1", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun fromTheMineTabARowTapOpensThePage() {
        browse("https://b.example/1")
        val main = mainOnPage(R.id.navMine)
        // The first row of the mine tab's list opens the picker without asking for a result.
        val mineList = main.findViewById<RecyclerView>(R.id.rcSetting)
        waitFor("mine rows") { mineList.childCount > 0 }
        mineList.getChildAt(0).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(CollectionAndHistoryActivity::class.java.name, opened.component!!.className)

        val picker = Robolectric.buildActivity(CollectionAndHistoryActivity::class.java, opened).setup().get()
        toolbar(picker).rightIcon.performClick()
        val history = list<HistoryListFragment>(picker)
        waitFor("picker history") { titles(history).size == 1 }
        // With no calling activity, a history row opens the search page itself and finishes the
        // picker.
        history.getChildAt(0).performClick()

        assertTrue(picker.isFinishing)
        val started = shadowOf(picker).nextStartedActivity
        // The ?. chain turns a missing start into an assertion failure instead of a
        // NullPointerException.
        assertEquals(SearchActivity::class.java.name, started?.component?.className)
        assertEquals("https://b.example/1", started.getStringExtra("param_url"))
        assertEquals(1, started.getIntExtra("param_mode", 0))
    }
}
