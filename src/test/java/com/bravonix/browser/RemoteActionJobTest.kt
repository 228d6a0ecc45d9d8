/*
 * Drives each remote action type end to end under Robolectric. A helper wraps (type, data) pairs
 * as the items of one config bean and starts doAction on the main dispatcher. Another helper pumps
 * the main looper until the returned Deferred completes. Items in one bean form a fallback chain,
 * so tests pair a failing item with a numbered toast and read back the latest toast, dialog
 * message, clipboard or started Intent to see which item ran. Local MockWebServer instances answer
 * rpc calls and serve images, and setUp and tearDown reset the started-activity queue and
 * Picasso's shared instance between tests.
 */
package com.bravonix.browser

import android.Manifest
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.common.text.digest
import app.config.OnlineConfigBridge
import app.config.OnlineConfigNetClient
import app.core.util.Base64Codec
import app.remote.action.RemoteAction
import app.renratec.config.online.model.OnlineConfigRemoteActionBean
import app.renratec.config.online.model.OnlineConfigRemoteActionItemBean
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bravonix.browser.app.App
import com.bravonix.browser.module.about.AboutActivity
import com.bravonix.browser.module.search.view.SearchActivity
import com.bravonix.browser.module.webview.CommonWebActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * Every remote action type runs through RemoteAction.doAction, the real ActionRegistry
 * (with App's inner_browser_open_url) and OnlineConfigBridge, and falls back as written.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(DelicateCoroutinesApi::class)
class RemoteActionJobTest {

    /**
     * Cast to App so the application's own setup is in place; started() reads the activities that
     * actions launch from this application's shadow queue.
     */
    private lateinit var app: App
    /**
     * A bare ComponentActivity taken through setup() so it is resumed; doAction receives it as the
     * host for dialogs and permission requests.
     */
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Drops anything queued before this test, so each started() call sees only what the test
        // itself launched.
        shadowOf(app).clearNextStartedActivities()
    }

    /**
     * Resets Picasso's shared instance after each test, since image actions and its dispatcher
     * would otherwise carry state into the next test.
     */
    @After
    fun tearDown() = clearPicassoSingleton()

    /**
     * Wraps the pairs as the items of one bean, in the given order. Each item's subtag is "sub_"
     * plus its type, so open_feedback reports subtag sub_open_feedback, which the analytics check
     * looks for. A null data is passed through as is.
     */
    private fun action(vararg items: Pair<String, String?>) = RemoteAction(
        OnlineConfigBridge, OnlineConfigNetClient,
        OnlineConfigRemoteActionBean("1", "test", "test_tag",
            items.map { OnlineConfigRemoteActionItemBean(it.first, it.second, "sub_" + it.first, "标题", null) },
            null, null, null, false)
    )

    /**
     * Main.immediate starts the action on the main thread at once, without waiting for a looper
     * turn. Returning the Deferred lets a test click a dialog button before collecting the result.
     */
    private fun start(vararg items: Pair<String, String?>): Deferred<Boolean> =
        GlobalScope.async(Dispatchers.Main.immediate) { action(*items).doAction(activity) }

    /**
     * Polls instead of blocking, because the action may need the main looper to advance for
     * dialogs, image callbacks and coroutine resumptions; it gives up after 30 s of wall time.
     */
    private fun <T> Deferred<T>.done(): T {
        val end = System.currentTimeMillis() + 30_000
        while (!isCompleted && System.currentTimeMillis() < end) {
            // Also moves the clock on: Picasso's dispatcher batches its results after a delay.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // Fails with a message instead of hanging. Once the Deferred is completed, await in
        // runBlocking returns at once or rethrows the action's exception.
        assertTrue("action did not finish", isCompleted)
        return runBlocking { await() }
    }

    /**
     * Start and wait in one step, for actions that need no interaction.
     */
    private fun run(vararg items: Pair<String, String?>) = start(*items).done()

    /**
     * Reads the text of the message view in the app's toast layout; null when no toast has shown
     * or its view lacks that id.
     */
    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()

    /**
     * Null unless the latest dialog is an AlertDialog; copy_text and download_image show their
     * extraText here.
     */
    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Pops the oldest queued start, so calling it right after each action checks that action's own
     * Intent.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")

    @Test
    fun toastCopyTextAndFeedback() {
        assertTrue(run("toast" to "你好"))
        assertEquals("你好", lastToast())

        // copy_text data is a JSON string: content.text goes to the clipboard and extraText
        // becomes the dialog message.
        assertTrue(run("copy_text" to """{"content":{"text":"复制的文字"},"extraText":"已复制"}"""))
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!
        assertEquals("复制的文字", clip.getItemAt(0).text.toString())
        assertEquals("已复制", dialogMessage())

        // Compares against the count read just before, since earlier tests may already have raised
        // it.
        val opened = FeedbackAPI.openFeedbackCount
        assertTrue(run("open_feedback" to null))
        assertEquals(opened + 1, FeedbackAPI.openFeedbackCount)
        // Each success is reported with the item's tag.
        assertTrue(MobclickAgent.EVENTS.any { it.id == "remote_action_do_complete" && it.params["subtag"] == "sub_open_feedback" })
    }

    @Test
    fun openActionsStartTheirIntents() {
        // Registers an installed package with a launcher activity, so the package-name form of
        // open_app can resolve a launch Intent to this component.
        val other = ComponentName("com.example.other", "com.example.other.Main")
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = other.packageName })
        pm.addActivityIfNotPresent(other)
        pm.addIntentFilterForActivity(other, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        // open_app reads type and data: package-name launches that app, and deep-link opens data
        // as a URI.
        assertTrue(run("open_app" to """{"type":"package-name","data":"com.example.other"}"""))
        assertEquals(other, started().component)
        assertTrue(run("open_app" to """{"type":"deep-link","data":"other://home/1"}"""))
        assertEquals("other://home/1", started().dataString)
        // open_app_store builds a market details URI from the package name.
        assertTrue(run("open_app_store" to "com.example.other"))
        assertEquals("market://details?id=com.example.other", started().dataString)

        // FLAG_GRANT_READ_URI_PERMISSION (1) is dropped, NEW_TASK stays.
        assertTrue(run("open_intent" to "intent://page#Intent;scheme=other;package=com.example.other;launchFlags=0x10000001;end"))
        started().let {
            assertEquals("other://page", it.dataString)
            assertEquals(0, it.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        // openpage takes a fully qualified activity class name.
        assertTrue(run("openpage" to AboutActivity::class.java.name))
        assertEquals(AboutActivity::class.java.name, started().component!!.className)

        // Robolectric records these starts without resolving them, so the scheme URIs open as
        // given even though no app handles them.
        assertTrue(run("open_qq" to "mqqapi://card/show_pslcard?uin=10000"))
        assertEquals("mqqapi://card/show_pslcard?uin=10000", started().dataString)
        assertTrue(run("open_qq_group" to "mqqopensdkapi://bizAgent/qm/qr?url=x"))
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=x", started().dataString)
    }

    @Test
    fun urlActionsOpenOutsideInAppAndInSearch() {
        // Outside the app the URL goes out as a plain ACTION_VIEW.
        assertTrue(run("openurl_outapp" to "https://example.com/out"))
        started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://example.com/out", it.dataString)
        }
        // In the app it opens CommonWebActivity with the URL in the param_url extra.
        assertTrue(run("openurl_inapp" to "https://example.com/in"))
        started().let {
            assertEquals(CommonWebActivity::class.java.name, it.component!!.className)
            assertEquals("https://example.com/in", it.getStringExtra("param_url"))
        }
        // inner_browser_open_url opens SearchActivity with the same param_url extra.
        assertTrue(run("inner_browser_open_url" to "https://example.com/search"))
        started().let {
            assertEquals(SearchActivity::class.java.name, it.component!!.className)
            assertEquals("https://example.com/search", it.getStringExtra("param_url"))
        }
    }

    @Test
    fun failingItemsFallBackToTheNext() {
        // Bad or empty data, and targets nothing can open, make each item fail; the toast after it runs.
        val bad = listOf(
            "toast" to "", "copy_text" to "{}", "open_app" to """{"type":"other","data":"x"}""",
            "openpage" to "java.lang.String", "openurl_outapp" to "not a url", "openurl_inapp" to null,
            "inner_browser_open_url" to "", "rpc" to "{}", "action_item_queue" to "[]", "text_image_dialog" to "{}",
            "download_image" to """{"content":{}}""", "no_such_type" to "x",
            // this app's own non-exported activity is refused
            "open_intent" to "intent:#Intent;component=${app.packageName}/${AboutActivity::class.java.name};end",
        )
        // Each bad item is paired with a toast numbered by its index, so a match proves the
        // fallback ran for that exact item and not a stale toast; the action as a whole still
        // returns true.
        bad.forEachIndexed { i, item ->
            assertTrue(item.first, run(item, "toast" to "fallback $i"))
            assertEquals(item.first, "fallback $i", lastToast())
        }
        // None of the failing items may have launched an activity.
        assertNull(shadowOf(app).nextStartedActivity)

        // From here on, a start that no activity resolves throws, so open_qq to an app that is not
        // installed fails and its toast fallback runs.
        shadowOf(app).checkActivities(true)
        assertTrue(run("open_qq" to "mqqapi://card/show_pslcard?uin=1", "toast" to "no qq"))
        assertEquals("no qq", lastToast())
        // Both items fail while starts are checked, so with no item left the whole action returns
        // false.
        assertFalse(run("open_qq_group" to "mqqapi://x", "openurl_outapp" to "https://example.com"))
    }

    @Test
    fun rpcPostsTheCallAndTriesEachReplyItem() {
        // The reply has code 0 and a data array of item JSON strings. Its first item has a bad URL
        // and fails, so the reply's own items fall back in turn and the second toast shows.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(JSONObject().put("msg", "ok").put("code", 0).put("data", JSONArray()
                .put("""{"type":"openurl_outapp","data":"bad url"}""")
                .put("""{"type":"toast","data":"来自远程"}""")).toString()))
            // Binds to loopback on a free port; the rpc data carries the full URL, so no app
            // setting is involved.
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            val data = JSONObject().put("url", "http://127.0.0.1:${server.port}/rpc").put("type", "hello").toString()
            assertTrue(run("rpc" to data))
            assertEquals("来自远程", lastToast())

            // The call is sent as a POST. Only the body text after the first 'G' is the Base64 of
            // the call JSON, with the data's type under t and a params object under p.
            val request = server.takeRequest()
            assertEquals("POST", request.method)
            val body = request.body.readUtf8()
            val call = JSONObject(String(Base64Codec.decode(body.substringAfter('G')), Charsets.UTF_8))
            assertEquals("hello", call.getString("t"))
            assertNotNull(call.getJSONObject("p"))

            // A nonzero code counts as failure, so the toast item after the rpc item runs.
            server.enqueue(MockResponse().setBody("""{"msg":"no","code":2}"""))
            assertTrue(run("rpc" to data, "toast" to "rpc failed"))
            assertEquals("rpc failed", lastToast())
        }
    }

    @Test
    fun queueRunsInOrderAndStopsAtItsFirstFailure() {
        // The queue data is a JSON array of items whose data is itself a JSON string, hence the
        // escaped quotes.
        val ok = """[{"type":"copy_text","data":"{\"content\":{\"text\":\"one\"}}"},{"type":"toast","data":"two"}]"""
        assertTrue(run("action_item_queue" to ok))
        assertEquals("one", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("two", lastToast())

        // The empty toast fails after copy_text has already run. The queue returns false, the
        // clipboard keeps "three", and "never" is not shown, so the latest toast is still "two"
        // from the first run.
        val broken = """[{"type":"copy_text","data":"{\"content\":{\"text\":\"three\"}}"},{"type":"toast","data":""},{"type":"toast","data":"never"}]"""
        assertFalse(run("action_item_queue" to broken))
        assertEquals("three", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("two", lastToast())
    }

    @Test
    fun textImageDialogConfirmRunsTheNestedActionCancelDoesNot() {
        // The nested action is a whole remote-action bean in JSON, which runs only when the
        // positive button is pressed.
        val nested = """{"ver":"1","type":"dialog_action","tag":"d","items":[{"type":"toast","data":"确认了"}]}"""
        val text = start("text_image_dialog" to """{"type":"text","tag":"t","content":{"text":"要继续吗"},"action":$nested}""")
        // Lets the dialog show before looking it up; the action stays suspended until a button is
        // pressed.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("要继续吗", dialogMessage())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(text.done())
        assertEquals("确认了", lastToast())
        // The click is reported under the dialog's type.
        assertTrue(MobclickAgent.EVENTS.any { it.id == "remote_dialog_click" && it.params["type"] == "text" })

        // Counts toasts now so the cancel case can prove the nested toast never showed.
        val toasts = ShadowToast.shownToastCount()
        val image = start("text_image_dialog" to """{"type":"image","content":{"imageUrl":"http://127.0.0.1:9/a.png"},"action":$nested}""")
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Cancelling still completes the action with true but runs nothing, and reports a cancel
        // event under type image.
        assertTrue(image.done())
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(MobclickAgent.EVENTS.any { it.id == "remote_dialog_cancel" && it.params["type"] == "image" })
    }

    @Test
    fun downloadImageSavesThePngAndStopsWhenPermissionIsRefused() {
        // Encodes a 4x4 bitmap as PNG into a buffer. Each response gets a copy, because sending a
        // Buffer body consumes it.
        val png = Buffer().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }
        MockWebServer().use { server ->
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    MockResponse().setHeader("Content-Type", "image/png").setBody(png.copy())
            }
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            val url = "http://127.0.0.1:${server.port}/qr.png"
            val data = """{"content":{"imageUrl":"$url"},"extraText":"已保存到相册"}"""
            // The file name comes from the URL's digest under DCIM/Camera, so both runs target the
            // same path.
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/Bind-QR-${url.digest()}.png")
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

            // With the permission denied, the action must ask the activity for it before it can
            // save.
            shadowOf(app).denyPermissions(permission)
            val refused = start("download_image" to data)
            val end = System.currentTimeMillis() + 30_000
            // A garbage collection while the image downloads must not lose the download.
            while (shadowOf(activity).lastRequestedPermission == null && !refused.isCompleted && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(5); System.gc()
            }
            // The failure message gives the number of image requests and whether the action
            // already ended, to tell a stuck download from a request that never came.
            val request = shadowOf(activity).lastRequestedPermission
                ?: throw AssertionError("no permission request; image requests: ${server.requestCount}, finished: ${refused.isCompleted}")
            assertEquals(listOf(permission), request.requestedPermissions.toList())
            // Answers the request as the platform would after the user declines; the action then
            // ends with false and writes no file.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            assertFalse(refused.done())
            assertFalse(file.exists())

            shadowOf(app).grantPermissions(permission)
            assertTrue(run("download_image" to data))
            // Bytes 1 to 3 of any PNG file spell PNG in ASCII, after the first signature byte.
            assertTrue(file.readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
            // The saved image is also inserted into MediaStore's external images table, and
            // extraText is shown in a dialog.
            assertTrue(shadowOf(app.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
            assertEquals("已保存到相册", dialogMessage())
        }
    }
}
