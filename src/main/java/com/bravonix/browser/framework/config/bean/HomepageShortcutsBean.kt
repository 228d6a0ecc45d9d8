/*
 * Moshi generates this section's adapter; the flag, the list and each item may be null.
 */
package com.bravonix.browser.framework.config.bean

import app.renratec.config.online.bean.OnlineConfigRemoteActionRawBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomepageShortcutsBean(
    val enable: Boolean?,
    val items: List<OnlineConfigRemoteActionRawBean?>?
)
