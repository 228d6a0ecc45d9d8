/*
 * Swaps the history-delete image between its active and inactive drawable according to the flag.
 */
package app.history.icon

import androidx.appcompat.widget.AppCompatImageView
import com.bravonix.browser.R

fun AppCompatImageView.setIsActive(isActive: Boolean) {
    if (isActive) {
        setImageResource(R.drawable.ic_main_history_delete)
    } else {
        setImageResource(R.drawable.ic_main_history_delete_inactive)
    }
}
