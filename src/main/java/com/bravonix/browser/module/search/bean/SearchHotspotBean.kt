package com.bravonix.browser.module.search.bean

import app.search.model.HotspotType

/**
 * One hot keyword row: a blank or invalid url makes a tap search the title instead.
 */
data class SearchHotspotBean(val title: String, val url: String, val hotspotType: HotspotType)
