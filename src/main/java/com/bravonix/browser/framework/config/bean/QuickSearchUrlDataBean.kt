/*
 * The url-search target parsed from an item's data text; it may be null.
 */
package com.bravonix.browser.framework.config.bean

data class QuickSearchUrlDataBean(
    val url: String?
)
