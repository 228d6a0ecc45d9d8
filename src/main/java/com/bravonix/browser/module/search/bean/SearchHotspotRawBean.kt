/*
 * Raw hotspot entry as read from JSON, where format keeps title and url and maps the integer
 * hotspotType through HotspotType.fromLevel.
 */
package com.bravonix.browser.module.search.bean

import app.search.model.HotspotType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchHotspotRawBean(val title: String, val url: String, val hotspotType: Int) {
    companion object {
        fun format(raw: SearchHotspotRawBean): SearchHotspotBean {
            return SearchHotspotBean(raw.title, raw.url, HotspotType.fromLevel(raw.hotspotType))
        }
    }
}
