package app.analytics

import android.os.SystemClock

internal class PageLogger(pageClass: Class<*>) : EventLogger {
  private val pageName = pageClass.simpleName
  private val logger = DualEventLogger()

  @Volatile
  private var lastResumeTime: Long = -1

  override fun logEvent(
    event: String,
    map: Map<String, Any>?,
    block: ((MutableMap<String, Any>) -> Unit)?,
  ) {
    logger.trackEvent(event, map, block, pageName = pageName)
  }

  fun onResume() {
    // elapsedRealtime is monotonic, so wall-clock changes cannot skew the duration.
    lastResumeTime = SystemClock.elapsedRealtime()
  }

  fun onPause() {
    val resumeTime = lastResumeTime
    if (resumeTime <= 0) {
      return
    }
    // Time spent on the page since the last resume; it is not reported anywhere.
    val used = SystemClock.elapsedRealtime() - resumeTime
  }
}
