/*
 * Logs app lifecycle events through a DualEventLogger and uses AnalyticsStore so the new-device
 * event fires once per install and the upgrade event once per version.
 */
package app.analytics

import app.base.BaseApp
import com.umeng.analytics.MobclickAgent

internal class AppLifecycleTrackerImpl : AppLifecycleTracker {
  private val tracker = DualEventLogger()

  override fun logEvent(
    event: String,
    map: Map<String, Any>?,
    block: ((MutableMap<String, Any>) -> Unit)?,
  ) {
    tracker.logEvent(event, map, block)
  }

  override fun onAppStart() {
    logEvent("app_start")
    val registered = AnalyticsStore.registeredStore.value
    if (!registered) {
      logEvent("device_new_register")
      AnalyticsStore.registeredStore.value = true
    }
    val reportedVersion = AnalyticsStore.versionStore.value
    // Null or any stored version other than "1.0.2" counts as an upgrade. A first launch logs
    // source "none", and one after "1.0.1" logs source "1.0.1". The new version is stored
    // afterwards.
    if (reportedVersion != "1.0.2") {
      logEvent("app_upgrade_start") {
        it.put("source", reportedVersion ?: "none")
      }
      AnalyticsStore.versionStore.value = "1.0.2"
    }
  }

  override fun onAppKill() {
    MobclickAgent.onKillProcess(BaseApp.getApp())
  }
}
