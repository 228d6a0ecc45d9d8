/*
 * Wraps a list of search history strings for Moshi JSON: toJsonString serializes a bean, and
 * fromJson hands back only its list.
 */
package com.bravonix.browser.module.search.bean

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class SearchHistoryDataBean(val data: List<String>) {
    companion object {
        private val adapter = Moshi.Builder().build().adapter(SearchHistoryDataBean::class.java)
        fun SearchHistoryDataBean.toJsonString():String{
            return adapter.toJson(this)
        }
        fun fromJson(rawData: String): List<String> {
            // A JSON null gives an empty list, but malformed JSON still throws.
            val bean = adapter.fromJson(rawData) ?: return emptyList()
            return bean.data
        }
    }
}
