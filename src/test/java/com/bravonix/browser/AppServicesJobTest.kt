/*
 * Robolectric tests of the services App starts. They cover the installation values and their
 * persisted id, the crash handler's log file and activity cleanup, analytics events across
 * foreground and background changes, and remote time from a local SNTP responder. Each test runs
 * against the application Robolectric creates, so whatever App sets up is already in place.
 * resetAnalytics first clears the stored flags and recorded events so counts start at zero.
 * events() cross-checks the two analytics recorders, so every event must reach both.
 */
package com.bravonix.browser

import android.os.Build
import app.analytics.AnalyticsStore
import app.cachedir.CacheDirs
import app.config.local.ConfigManager
import app.crash.CrashHandler
import app.installation.Installation
import app.installation.ProviderRegistry
import app.time.RemoteTime
import com.alibaba.sdk.android.man.MANHitBuilders
import com.alibaba.sdk.android.man.MANServiceProvider
import com.bravonix.browser.app.App
import com.bravonix.browser.module.splash.SplashActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.nio.ByteBuffer
import kotlin.concurrent.thread
import kotlin.math.abs

/** Installation values, the crash log, analytics events and remote time, as App starts them. */
@RunWith(RobolectricTestRunner::class)
class AppServicesJobTest {

    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun resetAnalytics() {
        // A false registered flag and no stored version make the next start look like a fresh
        // install.
        AnalyticsStore.registeredStore.value = false
        AnalyticsStore.versionStore.value = null
        MobclickAgent.EVENTS.clear()
        MANServiceProvider.getService().manAnalytics.defaultTracker.sent.clear()
    }

    @After
    fun tearDown() = clearPicassoSingleton()

    @Test
    fun installationValuesHoldEveryKeyAndTheIdSurvivesReopeningTheStore() {
        val values = Installation.getValues()
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        assertEquals(
            setOf("basic_uuid", "basic_version_code", "basic_version_name", "basic_os_type", "basic_model", "basic_brand",
                "basic_channel", "basic_os_version_code", "basic_os_version_name", "basic_build_type"),
            values.keys,
        )
        // The id is ttkt: followed by 40 lowercase letters or digits.
        assertTrue(values.getValue("basic_uuid").matches(Regex("ttkt:[a-z0-9]{40}")))
        assertEquals(info.longVersionCode.toString(), values["basic_version_code"])
        assertEquals(info.versionName, values["basic_version_name"])
        assertEquals("android", values["basic_os_type"])
        assertEquals(Build.MODEL, values["basic_model"])
        assertEquals(Build.BRAND, values["basic_brand"])
        assertEquals(Build.VERSION.SDK_INT.toString(), values["basic_os_version_code"])
        assertEquals(Build.VERSION.RELEASE, values["basic_os_version_name"])
        assertEquals("release", values["basic_build_type"])

        // A second ConfigManager on the same preferences directory reads the stored namespace
        // again. Finding the same uuid there shows the id is persisted rather than made anew on
        // each call.
        val reopened = ConfigManager(ConfigManager.getInstance(app).mPreferencesDir)
            .getOrCreateNamespace("renratec_installation_store")
        assertEquals(values["basic_uuid"], ProviderRegistry(app, reopened).providers.getValue("basic_uuid").getValue())
    }

    @Test
    fun uncaughtExceptionLeavesACrashFileAndFinishesTheOpenActivities() {
        assertSame(CrashHandler, Thread.getDefaultUncaughtExceptionHandler())
        // On a device the platform's handler is the default when App installs its own, and it gets the exception
        // next; here a recorder takes its place instead of ending the process.
        var delegated: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> delegated = e }
        // Installing again after the recorder is set makes the recorder the handler that
        // CrashHandler passes the exception on to.
        CrashHandler.install()
        val open = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // An activity the collector has already taken is skipped when the rest are finished.
        app.activityStack.activities.add(0, WeakReference(null))

        // A non-fatal Rx error in a release build is reported, and the app carries on.
        RxJavaPlugins.onError(IllegalArgumentException("rx-in-test"))
        assertFalse(open.isFinishing)
        // Crash files already present are removed, so single() finds exactly this crash's log.
        CacheDirs.getDir("crashes")!!.listFiles()!!.forEach { it.delete() }

        val crash = IllegalStateException("crash-in-test")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        val log = CacheDirs.getDir("crashes")!!.listFiles()!!.single { it.name.endsWith(".log") }.readText()
        // The log carries the exception message and the installation values as key=value text.
        assertTrue(log, log.contains("crash-in-test") && log.contains("basic_uuid=ttkt:") && log.contains("basic_build_type=release"))
        assertEquals("com.bravonix.browser.action.CRASH", shadowOf(app).nextStartedActivity.action)
        assertTrue(open.isFinishing)
        assertSame(crash, delegated)
    }

    private fun events(): List<String> {
        val umeng = MobclickAgent.EVENTS.map { it.id }
        // Each MobclickAgent event id must equal the label of the MAN hit at the same position, so
        // both libraries saw the same events in the same order.
        assertEquals(umeng, MANServiceProvider.getService().manAnalytics.defaultTracker.sent.map { it[MANHitBuilders.EVENT_LABEL] })
        return umeng
    }

    @Test
    fun analyticsLogsAppStartFromTheBackgroundAndRegisterAndUpgradeOnce() {
        assertTrue(UMConfigure.initialized && MANServiceProvider.getService().manAnalytics.initialized)
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The looper is drained before each count, so work posted by the lifecycle changes has
        // run.
        ShadowLooper.idleMainLooper()
        // A first launch logs three events. A source of none means no earlier version was stored.
        assertEquals(listOf("app_start", "device_new_register", "app_upgrade_start"), events())
        assertEquals("none", MobclickAgent.EVENTS.last().params["source"])

        // Paused and resumed without a stop, as under a dialog-style activity: still in the foreground.
        first.pause().resume()
        assertTrue(app.foreground.getValue())

        // From one activity to the next the app stays in the foreground.
        first.pause()
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup()
        first.stop()
        ShadowLooper.idleMainLooper()
        // The count stays at three, because switching from one activity to another is not a return
        // from the background.
        assertEquals(3, events().size)

        // Back from the background with the same version: app_start only.
        second.pause().stop()
        second.restart().resume()
        ShadowLooper.idleMainLooper()
        // drop(3) skips the first launch's events. The one new app_start brings the total to four.
        assertEquals(listOf("app_start"), events().drop(3))

        // A stored version other than this one: app_upgrade_start, naming the stored version.
        AnalyticsStore.versionStore.value = "1.0.1"
        second.pause().stop()
        second.restart().resume()
        ShadowLooper.idleMainLooper()
        // drop(4) leaves only the two events from this start.
        assertEquals(listOf("app_start", "app_upgrade_start"), events().drop(4))
        assertEquals("1.0.1", MobclickAgent.EVENTS.last().params["source"])
    }

    /** An SNTP server on 127.0.0.1:123 whose clock runs [offset] ms ahead of the local one. */
    private fun ntpResponder(offset: Long): DatagramSocket {
        val socket = DatagramSocket(123, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            val buffer = ByteArray(48)
            while (!socket.isClosed) {
                val request = DatagramPacket(buffer, buffer.size)
                // Closing the socket makes receive throw, which ends the thread.
                runCatching { socket.receive(request) }.onFailure { return@thread }
                // NTP counts seconds from 1900 and Unix time from 1970. 2208988800 is the gap
                // between the two epochs in seconds.
                val seconds = (System.currentTimeMillis() + offset) / 1000 + 2208988800L
                // The request buffer is reused as the reply. Byte 0 packs version 4 and server
                // mode 4 as 4 shl 3 or 4 = 36, and byte 1 sets stratum 1. The receive and transmit
                // timestamps at offsets 32 and 40 get the seconds with a zero fraction. toInt
                // keeps the low 32 bits, which is what the unsigned field holds once the count
                // passes Int.MAX_VALUE.
                ByteBuffer.wrap(buffer).put(0, (4 shl 3 or 4).toByte()).put(1, 1)
                    .putInt(32, seconds.toInt()).putInt(36, 0).putInt(40, seconds.toInt()).putInt(44, 0)
                socket.send(DatagramPacket(buffer, buffer.size, request.socketAddress))
            }
        }
        return socket
    }

    @Test
    fun remoteTimeReportsTheServersTimeAndTheLocalClockWithoutOne() {
        // The offset is three hours, 10,800,000 ms, far beyond the 2000 ms tolerance. Passing
        // therefore shows that the server's time was used.
        val ahead = 3 * 3600_000L
        ntpResponder(ahead).use {
            val time = RemoteTime(listOf("127.0.0.1"))
            runBlocking { time.fetchServerTime("127.0.0.1").join() }
            assertTrue(abs(time.now() - (System.currentTimeMillis() + ahead)) < 2000)
        }

        val local = RemoteTime(listOf("127.0.0.1"))
        runBlocking { local.fetchServerTime("127.0.0.1").join() }
        assertTrue(abs(local.now() - System.currentTimeMillis()) < 2000)
    }
}
