package com.bravonix.browser.framework.config.bean

/**
 * flag: "hot", "new" or anything else for a plain keyword.
 */
data class SearchKeywordItemBean(
    val keyword: String?,
    val flag: String?
)
