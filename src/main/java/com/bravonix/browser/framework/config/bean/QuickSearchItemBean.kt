package com.bravonix.browser.framework.config.bean

/**
 * type is "url-search" or "video-search"; data is JSON text (QuickSearchUrlDataBean or
 * QuickSearchVideoDataBean).
 */
data class QuickSearchItemBean(
    val enabled: Boolean?,
    val type: String?,
    val name: String?,
    val icon: String?,
    val title: String?,
    val data: String?
)
