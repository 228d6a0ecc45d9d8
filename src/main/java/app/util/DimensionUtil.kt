package app.util

import android.util.TypedValue
import com.bravonix.browser.app.App

object DimensionUtil {
    /**
     * Utility API to get the [android.R.attr.actionBarSize] dimension.
     *
     * @return Dimension value for [android.R.attr.actionBarSize] or null if not specified in the current theme.
     */
    val actionBarSize: Int?
        get() {
            val tv = TypedValue()
            App.getInstance().apply {
                if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    // Converts the resolved value to whole pixels with the app's display metrics,
                    // e.g. 56dp gives 168px at 3x density.
                    return TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                }
            }
            return null
        }
}
