/*
 * Sets GONE rather than INVISIBLE when hidden, so the view gives up its layout space.
 */
package view.ext

import android.view.View

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
