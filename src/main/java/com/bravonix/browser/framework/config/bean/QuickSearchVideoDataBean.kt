/*
 * Site list of a video-search item's data; each site has a name, a flag and a domain.
 */
package com.bravonix.browser.framework.config.bean

data class QuickSearchVideoDataBean(
    val sites: List<QuickSearchVideoSiteBean?>?
)

data class QuickSearchVideoSiteBean(
    val name: String?,
    val enabled: Boolean?,
    val domain: String?
)
