/*
 * Reads a small JSON command from the key and either launches an app by package name or opens the
 * data as a URL for deep links. parseData runs on the default dispatcher and returns null for any
 * invalid command, which runAction treats as failure.
 */
package app.action.item

import app.core.util.launchPackage
import app.core.util.openUrl
import app.remote.action.ActionParams
import app.remote.action.RemoteActionItem
import app.remote.action.item.ItemContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 打开其它APP
 */
class OpenAppActionItem(itemContext: ItemContext) : RemoteActionItem(itemContext) {
    override suspend fun runAction(params: ActionParams): Boolean {
        val data = parseData()
        if ( data != null ) {
            // Only "package-name" launches a package; parseData lets through only that type or
            // "deep-link", so the else branch handles deep links.
            return if ( data.type == "package-name" ) {
                launchPackage(context, data.data)
            } else {
                openUrl(context, data.data)
            }
        }
        return false
    }

    private suspend fun parseData(): OpenAppData? = withContext(Dispatchers.Default) {
        val json = key
        if ( json.isNullOrBlank() ) { return@withContext null }
        // Malformed JSON throws in the JSONObject constructor, and runCatching turns that into
        // null.
        runCatching {
            val obj = JSONObject(json)
            val type = obj.optString("type")
            val data = obj.optString("data")
            // optString returns an empty string for a missing key, so an absent field is rejected
            // the same way as a blank one.
            if ( data.isNullOrBlank() || type.isNullOrBlank() ) { return@withContext null }
            // For example, {"type":"url","data":"x"} is rejected here even though both fields are
            // filled.
            if ( type != "package-name" && type != "deep-link" ) { return@withContext null }
            OpenAppData(type, data)
        }.getOrNull()
    }

    /**
     * 打开APP命令
     * @property type String
     * @property data String
     */
    class OpenAppData(val type: String, val data: String)
}
