/*
 * Parses a JSON object holding a data list of raw hotspot entries and converts each one into a
 * SearchHotspotBean, giving an empty list for a JSON null.
 */
package com.bravonix.browser.module.search.bean

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class SearchHotspotDataBean(val data: List<SearchHotspotRawBean>) {
    companion object {
        private val adapter = Moshi.Builder().build().adapter(SearchHotspotDataBean::class.java)
        fun fromJson(rawData: String): List<SearchHotspotBean> {
            val bean = adapter.fromJson(rawData) ?: return emptyList()
            return bean.data.map(SearchHotspotRawBean.Companion::format)
        }
    }
}
