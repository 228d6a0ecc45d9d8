package app.ui.binding

import androidx.annotation.DrawableRes

/**
 * A compound drawable and the bounds it is drawn with, in pixels (see createCompoundDrawable).
 */
data class DrawableSpec(@DrawableRes val resId: Int, val width: Int, val height: Int)
