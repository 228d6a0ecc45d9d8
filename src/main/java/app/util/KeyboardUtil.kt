/*
 * Shows, hides and toggles the soft keyboard through the application context's InputMethodManager;
 * if that service is not an InputMethodManager, the calls do nothing.
 */
package app.util

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bravonix.browser.app.App

object KeyboardUtil {

    /**
     * 隐藏键盘.
     */
    fun hideKeyboard(view: View) {
        val imm = App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses the view's window token, which is null for a view not attached to a window.
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 打开键盘.
     */
    fun showKeyboard(view: View) {
        // Passes no show flags.
        showKeyboardForced(view = view, flags = 0)
    }

    /**
     * 显示键盘.
     */
    fun showKeyboardForced(view: View, flags: Int) {
        val imm = App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The view must be focusable and focused before showSoftInput can target it.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Handler() needs the calling thread's looper; the receiver later toggles the keyboard if
        // the IME reports it stayed or became hidden.
        imm?.showSoftInput(view, flags, KeyboardResultReceiver(Handler()))
        //强制显示或者关闭系统键盘
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * toggle 键盘.
     */
    fun toggleKeyboard() {
        val imm = App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(0, 0)
    }

    class KeyboardResultReceiver internal constructor(handler: Handler) : ResultReceiver(handler) {

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                toggleKeyboard()
            }
        }
    }
}
