/*
 * Bundles what a synchronizer needs for one online config. It forwards requests to the requester,
 * supplies the server URL and freshly read headers, and applies values to the registered
 * ConfigItems. New values arrive through handleNewOnlineItems, and stored ones are replayed by
 * applyStoredValues. Storage is touched only when cacheEnabled is set.
 */
package app.online.context

import android.util.ArrayMap
import app.core.util.Base64Codec
import app.core.util.HeaderSource
import app.log.AppLog
import app.onlineconfig.ConfigItem
import app.online.sync.OnlineConfigRequester
import app.online.sync.OnlineConfigResult
import app.online.sync.OnlineConfigStorage
import app.online.sync.Timeout
import org.json.JSONObject

/**
 * What a synchronizer works with: the requester and server, the request headers, the storage and
 * the items it updates.
 */
class OnlineConfigContext(
    private val synchronizerApi: OnlineConfigRequester,
    private val serverBaseURL: String,
    private val storage: OnlineConfigStorage,
    private val paramsProvider: HeaderSource,
    private val items: ArrayMap<String, ConfigItem<*>>,
    private val cacheEnabled: Boolean
) {
    val serverUrl: String get() = serverBaseURL

    /**
     * Read anew on every call, so the request carries the current values.
     */
    val headers: Map<String, String> get() = paramsProvider.getHeaders()

    suspend fun request(url: String, body: ByteArray, timeout: Timeout): OnlineConfigResult =
        synchronizerApi.request(url, body, timeout)

    /**
     * Each string is Base64Codec-encoded UTF-8 JSON {"key": item key, "value": item value}; a
     * JSON object value reaches the item as its JSON text. The value is stored (when caching is
     * on) and handed to the item of that key; unknown keys are only stored, bad strings skipped.
     */
    fun handleNewOnlineItems(newItems: List<String>) {
        newItems.forEach { raw ->
            val json = try {
                // A decode or JSON failure logs a warning and moves on to the next string, so one
                // bad item does not stop the rest.
                JSONObject(String(Base64Codec.decode(raw), Charsets.UTF_8))
            } catch (e: Exception) {
                AppLog.logger.warn("bad online item: $e")
                return@forEach
            }
            val key = json.optString("key")
            // optString does not throw on a missing name, and its fallback is blank, so the blank
            // check below drops such an item. For example, {"key":"a"} with no value is skipped.
            val value = json.optString("value")
            if (key.isBlank() || value.isBlank()) return@forEach
            // Stored before the update, so the value is kept even when no item has this key.
            if (cacheEnabled) storage.putKey(key, value)
            items[key]?.update(value)
        }
    }

    /**
     * Gives every item the value stored for its key, if any.
     */
    fun applyStoredValues() {
        if (!cacheEnabled) return
        // Keys with nothing stored are skipped, and their items keep their current values.
        items.forEach { (key, item) ->
            storage.getKey(key)?.let { item.update(it) }
        }
    }
}
