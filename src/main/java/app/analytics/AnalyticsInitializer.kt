/*
 * Sets up the Umeng and MAN analytics SDKs and wires the app-wide hooks that feed them.
 * initialize() configures both SDKs, registers activity callbacks that send each resume and pause
 * to a PageLogger cached per activity class, and observes the app's foreground flag. Each true
 * value it delivers makes the shared tracker log an app start. The tracker and the page loggers
 * are built only on first use.
 */
package app.analytics

import android.app.Activity
import app.base.ActivityLifecycleAdapter
import app.base.BaseApp
import app.event.ResumedLifecycleOwner
import com.alibaba.sdk.android.man.MANServiceProvider
import com.bravonix.browser.app.App
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

internal object AnalyticsInitializer {
  /**
   * Kept as a Lazy, so the tracker and its DualEventLogger are built on first access, not when the
   * object loads.
   */
  private val trackerLazy: Lazy<AppLifecycleTracker> = lazy { AppLifecycleTrackerImpl() }
  val tracker: AppLifecycleTracker by trackerLazy

  private val pageLoggers: MutableMap<Class<*>, PageLogger> = mutableMapOf()
  private val lifecycleOwner = ResumedLifecycleOwner()

  /**
   * Returns the same PageLogger for a class on every call. The lock stops two concurrent callers
   * from each creating one for the same class.
   */
  fun pageLoggerFor(pageClass: Class<*>): PageLogger {
    return synchronized(pageLoggers) {
      pageLoggers.getOrPut(pageClass) { PageLogger(pageClass) }
    }
  }

  fun initialize() {
    initUmeng()
    initManAnalytics()
    BaseApp.getApp().registerActivityLifecycleCallbacks(PageLifecycleCallbacks())
    // Every value delivered runs this block, but only true calls onAppStart, so each return to the
    // foreground can log app_start again.
    BaseApp.getApp().foreground.observe(lifecycleOwner) {
      if (it) {
        tracker.onAppStart()
      }
    }
  }

  private class PageLifecycleCallbacks : ActivityLifecycleAdapter() {
    override fun onActivityResumed(activity: Activity) {
      pageLoggerFor(activity::class.java).onResume()
    }

    override fun onActivityPaused(activity: Activity) {
      pageLoggerFor(activity::class.java).onPause()
    }
  }

  private fun initManAnalytics() {
    val api = MANServiceProvider.getService()
    api.manAnalytics.setAppVersion("1.0.2")
    api.manAnalytics.turnOffCrashReporter()
    api.manAnalytics.setChannel(BaseApp.getApp().packageInfo.channel)
    api.manAnalytics.init(BaseApp.getApp(), BaseApp.getApp())
  }

  private fun initUmeng() {
    UMConfigure.init(
      BaseApp.getApp(),
      "YOUR_UMENG_APP_KEY",
      App.getInstance().packageInfo.channel,
      UMConfigure.DEVICE_TYPE_PHONE,
      ""
    )
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    MobclickAgent.setCatchUncaughtExceptions(true)
  }
}
