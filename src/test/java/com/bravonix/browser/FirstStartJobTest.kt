/*
 * Covers first-start consent and the main screen's navigation. Each test clears the user-agreed
 * flag, starts SplashActivity and drives the agreement dialog found through ShadowDialog. The flag
 * is then read back through a newly built ConfigManager over the same directory, so only what
 * reached disk counts. Other tests check that bottom-navigation items and ViewPager2 pages stay in
 * step, and that the config store reads back every value type it writes.
 */
package com.bravonix.browser

import android.app.Dialog
import android.util.SparseArray
import android.view.View
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.config.StoreRegistry
import app.config.local.ConfigManager
import app.tabs.MineTabFragment
import app.tabs.SearchTabFragment
import com.bravonix.browser.module.main.view.CollectionTabFragment
import com.bravonix.browser.module.main.view.MainActivity
import com.bravonix.browser.module.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The agreement sheet on first start, the main screen's three tabs, and the store the flag lives in. */
@RunWith(RobolectricTestRunner::class)
class FirstStartJobTest {

    @Before
    fun resetFlag() = StoreRegistry.mainStore.setUserAgreed(false)

    @After
    fun tearDown() = clearPicassoSingleton()

    private fun startSplash(): ActivityController<SplashActivity> =
        Robolectric.buildActivity(SplashActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        // A click may post work, such as the second sheet after a cancel; idling runs that work
        // before the next check.
        ShadowLooper.idleMainLooper()
    }

    /** What a new process would read: a fresh ConfigManager over the app's store directory. */
    private fun agreedOnDisk(): Boolean =
        ConfigManager(ConfigManager.getInstance(RuntimeEnvironment.getApplication()).mPreferencesDir)
            .getOrCreateNamespace("app_settings").getBoolean("user_agreed", false)

    @Test
    fun confirmStoresTheFlagAndOpensMain() {
        val splash = startSplash().get()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // Confirm on the first sheet both writes the flag and starts MainActivity.
        click(sheet, R.id.tvConfirm)

        assertTrue(agreedOnDisk())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelTwiceFinishesWithNothingStoredAndTheNextStartAsksAgain() {
        val splash = startSplash().get()
        val first = ShadowDialog.getLatestDialog()
        click(first, R.id.tvCancel)
        val second = ShadowDialog.getLatestDialog()
        // The first cancel opens a second, distinct sheet instead of finishing at once.
        assertNotSame(first, second)
        assertTrue(second.isShowing)
        // The second cancel is final: splash finishes without starting anything.
        click(second, R.id.tvCancel)

        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(agreedOnDisk())

        // Clears the recorded dialogs, so the check below sees only the new start's sheet.
        ShadowDialog.reset()
        startSplash()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun doubleConfirmStoresTheFlagAndOpensMain() {
        val splash = startSplash().get()
        click(ShadowDialog.getLatestDialog(), R.id.tvCancel)
        // Cancel followed by confirm ends the same way as a direct confirm.
        click(ShadowDialog.getLatestDialog(), R.id.tvConfirm)

        assertTrue(agreedOnDisk())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun withTheFlagStoredSplashGoesStraightToMain() {
        StoreRegistry.mainStore.setUserAgreed(true)
        // After the reset, getLatestDialog returns null unless this start shows a sheet.
        ShadowDialog.reset()
        val splash = startSplash().get()

        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun eachNavigationItemShowsItsPageAndThePageChecksItsItem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.navView)
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        // Swiping is off, so pages change only through the navigation.
        assertFalse(pager.isUserInputEnabled)

        // Each navigation item id paired with the fragment class its page must host; the visit
        // ends on home.
        val pages = listOf(
            R.id.navCollection to CollectionTabFragment::class.java,
            R.id.navMine to MineTabFragment::class.java,
            R.id.navHome to SearchTabFragment::class.java,
        )
        for ((item, page) in pages) {
            nav.selectedItemId = item
            ShadowLooper.idleMainLooper()
            // An explicit measure and layout gives ViewPager2 a size, so that the current page's
            // fragment is attached and resumed.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1800)
            ShadowLooper.idleMainLooper()
            // The page index equals the item's menu order; the same mapping is used in reverse at
            // the end, where index 2 selects navMine.
            assertEquals(nav.menu.findItem(item).order, pager.currentItem)
            val shown = (main as FragmentActivity).supportFragmentManager.fragments
                .single { it.javaClass in pages.map { p -> p.second } && it.isResumed }
            assertEquals(page, shown.javaClass)
            assertTrue(shown.view!!.isAttachedToWindow)
        }

        // Reverse direction: moving the pager checks the matching navigation item.
        pager.currentItem = 2
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.navMine, nav.selectedItemId)
    }

    /** Every value type the codec writes reads back as written from a reopened store; a missing key gives its default. */
    @Test
    fun storeReadsBackEveryEncodedTypeAfterReopening() {
        // Each value covers a separate case: a non-ASCII string, a long above 32 bits (1 shl 40),
        // a null inside a String array, nested maps, and a LongSparseArray key beyond int range (1
        // shl 33).
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "store-rules")
        val values = mapOf<String, Any?>(
            "string" to "héllo", "int" to 42, "long" to (1L shl 40), "float" to 1.5f, "double" to 2.25,
            "boolean" to true, "bytes" to byteArrayOf(1, 2, 3), "null" to null,
            "strings" to arrayOf("a", null, "c"), "ints" to intArrayOf(1, -2), "longs" to longArrayOf(3L, 4L),
            "floats" to floatArrayOf(0.5f), "doubles" to doubleArrayOf(0.25, 8.0), "booleans" to booleanArrayOf(true, false),
            "byteArrays" to arrayOf(byteArrayOf(5), byteArrayOf(6, 7)),
            "sparse" to SparseArray<Any?>().apply { put(7, "seven"); put(9, intArrayOf(9)) },
            "longSparse" to LongSparseArray<Any?>().apply { put(1L shl 33, 3.0) },
            "map" to ArrayMap<String, Any?>().apply { put("k", ArrayMap<String, Any?>().apply { put("n", false) }); put("m", 1L) },
        )
        // The writer and reader are separate ConfigManager instances over dir, so every read must
        // come from what the writer persisted.
        val writer = ConfigManager(dir).getOrCreateNamespace("rules")
        values.forEach { (key, value) -> writer.putValue(key, value) }
        // An array of mixed values has no element type the codec writes: it is stored as null.
        writer.putValue("mixed", arrayOf<Any?>(1, "two"))

        val reader = ConfigManager(dir).getOrCreateNamespace("rules")
        // Both sides go through plain so that arrays and containers compare by content, and the
        // key names the failing entry.
        values.forEach { (key, value) ->
            assertEquals(key, plain(value), plain(reader.getEntry<Any?>(key).value))
        }
        assertNull(reader.getEntry<Any?>("mixed").value)
        // A missing key falls back to the default passed in, whatever its type.
        assertEquals(7, reader.getInt("missing-int", 7))
        assertEquals("d", reader.getString("missing-string", "d"))
        assertTrue(reader.getBoolean("missing-boolean", true))
    }

    /** Containers and arrays as lists and maps, so that equals compares their contents. */
    private fun plain(value: Any?): Any? = when {
        // Sparse arrays become maps from key to converted value, recursing so that nested arrays
        // also compare by content.
        value is SparseArray<*> -> (0 until value.size()).associate { value.keyAt(it) to plain(value.valueAt(it)) }
        value is LongSparseArray<*> -> (0 until value.size()).associate { value.keyAt(it) to plain(value.valueAt(it)) }
        value is ArrayMap<*, *> -> value.entries.associate { it.key to plain(it.value) }
        // Any array, primitive or object, is read through java.lang.reflect.Array; for example,
        // intArrayOf(1, -2) becomes listOf(1, -2).
        value != null && value.javaClass.isArray ->
            (0 until java.lang.reflect.Array.getLength(value)).map { plain(java.lang.reflect.Array.get(value, it)) }
        else -> value
    }
}
