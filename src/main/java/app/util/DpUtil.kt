/*
 * Converts dp to pixels with the app's display metrics; e.g. 10 dp at density 2.5 gives 25 px.
 */
package app.util

import android.util.TypedValue
import com.bravonix.browser.app.App

val Float.dpToPx: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, App.getInstance().resources.displayMetrics)

val Int.dpToPxInt: Float
    get() = this.toFloat().dpToPx
