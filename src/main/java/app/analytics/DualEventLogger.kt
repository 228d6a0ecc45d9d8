/*
 * Sends each non-blank event to both Umeng and MAN with one string-valued property map. logEvent
 * passes no page name, while PageLogger passes its own through trackEvent, which adds the name as
 * a property and as the MAN event page.
 */
package app.analytics

import app.base.BaseApp
import app.installation.Installation
import app.log.logger
import com.alibaba.sdk.android.man.MANHitBuilders
import com.alibaba.sdk.android.man.MANServiceProvider
import com.umeng.analytics.MobclickAgent

internal class DualEventLogger : EventLogger {
  override fun logEvent(
    event: String,
    map: Map<String, Any>?,
    block: ((MutableMap<String, Any>) -> Unit)?
  ) {
    trackEvent(event, map, block, pageName = null)
  }

  fun trackEvent(
    event: String,
    map: Map<String, Any>?,
    block: ((MutableMap<String, Any>) -> Unit)?,
    pageName: String?,
  ) {
    // A name that is blank after trimming is dropped with only a debug log, so neither SDK
    // receives it.
    val name = event.trim()
    if (name.isBlank()) {
      logger().d("event is blank ~")
      return
    }
    // Later puts overwrite earlier ones for the same key: block values beat map values,
    // Installation values beat both, and basic_page_name is set last. For example, map {a=1} with
    // a block putting a=2 sends a=2.
    val properties = mutableMapOf<String, String>()
    if (!map.isNullOrEmpty()) {
      properties.putAll(map.mapValues { it.value.toString().trim() })
    }
    if (block != null) {
      val extra = mutableMapOf<String, Any>()
      block.invoke(extra)
      properties.putAll(extra.mapValues { it.value.toString().trim() })
    }
    properties.putAll(Installation.getValues())
    if (!pageName.isNullOrBlank()) {
      properties["basic_page_name"] = pageName.trim()
    }
    MobclickAgent.onEvent(BaseApp.getApp(), name, properties)
    sendCustomHit(name, properties, pageName)
  }

  fun sendCustomHit(eventName: String, properties: Map<String, String>, pageName: String?) {
    val builder = MANHitBuilders.MANCustomHitBuilder(eventName)
    if (!pageName.isNullOrBlank()) {
      builder.setEventPage(pageName)
    }
    builder.setProperties(properties)
    MANServiceProvider.getService().manAnalytics.defaultTracker.send(builder.build())
  }
}
