/*
 * Stores search history as one string and reads a hotspot string; missing values read as empty.
 */
package app.config

import app.config.local.ConfigAccess

class SearchHistoryStore(private val core: ConfigAccess<String>) {
    fun getSearchHistory(): String = core.getString("search_history", "") ?: ""
    fun setSearchHistory(value: String) = core.putString("search_history", value)

    fun getSearchHotspot(): String = core.getString("search_hotspot", "") ?: ""
}
