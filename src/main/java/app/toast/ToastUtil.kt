/*
 * Builds toasts from a custom layout using the application context, setting the message text,
 * bottom gravity and duration; the show methods just build one and display it.
 */
package app.toast

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.util.dpToPxInt
import com.bravonix.browser.R
import com.bravonix.browser.app.App

object ToastUtil {
    fun showShortToast(text: CharSequence) {
        showToast(text, Toast.LENGTH_SHORT)
    }

    fun showToast(text: CharSequence, duration: Int) {
        makeToast(text, duration).show()
    }

    fun makeToast(text: CharSequence, duration: Int): Toast {
        val context = App.getInstance()
        val layoutInflater = LayoutInflater.from(context)
        val toast = Toast(context)
        val layout = layoutInflater.inflate(R.layout.toast_cup_tiger, null)
        layout.findViewById<TextView>(R.id.message).text = text
        toast.view = layout
        // The offset is 60dp above the bottom converted to pixels, e.g. 180px at density 3.
        toast.setGravity(Gravity.BOTTOM, 0, 60.dpToPxInt.toInt())
        toast.duration = duration
        return toast
    }
}
