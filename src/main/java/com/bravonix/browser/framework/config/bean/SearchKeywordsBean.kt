/*
 * Search keyword section: an on/off flag and keyword items, all nullable.
 */
package com.bravonix.browser.framework.config.bean

data class SearchKeywordsBean(
    val enabled: Boolean?,
    val items: List<SearchKeywordItemBean?>?
)
