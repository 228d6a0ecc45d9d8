/*
 * Keeps the device-registered flag and the last reported version in a config namespace, so that
 * the lifecycle tracker can read them across launches; the store and both properties are opened
 * lazily.
 */
package app.analytics

import app.base.BaseApp
import app.cache.property.BooleanProperty
import app.cache.property.StringProperty
import app.cache.property.ValueAccessor
import app.config.local.ConfigManager
import app.config.local.NamespaceConfig

internal object AnalyticsStore {
  /**
   * Lazy, so BaseApp.getApp() is read on first use, not when the object loads.
   */
  private val configManagerLazy = lazy {
    ConfigManager(BaseApp.getApp(), "renratec_event_logger")
  }
  private val configManager: ConfigManager by configManagerLazy

  private val stringStoreLazy = lazy { configManager.getOrCreateNamespace("event-logger") }
  private val stringStore: NamespaceConfig<String> by stringStoreLazy

  /**
   * The default is false, so a fresh install reads as unregistered; reported_version has a null
   * default, meaning nothing was reported yet.
   */
  private val registeredStoreLazy =
    lazy { BooleanProperty(stringStore, "is_device_registered", false) }
  val registeredStore: ValueAccessor<String, Boolean> by registeredStoreLazy

  private val versionStoreLazy = lazy { StringProperty(stringStore, "reported_version", null) }
  val versionStore: ValueAccessor<String, String?> by versionStoreLazy
}
