/*
 * Sends a tapped hotspot to the URL callback when its url is usable, otherwise to the keyword
 * callback with its title.
 */
package app.search.hotspot

import android.view.View
import app.util.isValidUrl
import com.bravonix.browser.module.search.bean.SearchHotspotBean

class HotspotClickHandler(
    val hotspot: SearchHotspotBean,
    val position: Int,
    val keywordListener: ((String) -> Unit)?,
    val urlListener: ((String) -> Unit)?
) {
    /**
     * 处理点击事件
     */
    fun onClick(view: View) {
        // A blank or invalid url falls back to the title, and a null listener makes the tap a
        // no-op.
        if (!hotspot.url.isBlank() && hotspot.url.isValidUrl()) {
            urlListener?.invoke(hotspot.url)
        } else {
            keywordListener?.invoke(hotspot.title)
        }
    }
}
