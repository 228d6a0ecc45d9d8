/*
 * Quick search config: an on/off flag and its items, any of which may be null.
 */
package com.bravonix.browser.framework.config.bean

data class QuickSearchBean(
    val enabled: Boolean?,
    val items: List<QuickSearchItemBean?>?
)
