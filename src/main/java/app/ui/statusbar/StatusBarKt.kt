/*
 * Exposes the status bar height on activities and fragments, read through ImmersionBar.
 */
package app.ui.statusbar

import android.app.Activity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

val Activity.statusBarHeight: Int
    get() = ImmersionBar.getStatusBarHeight(this)

val Fragment.statusBarHeight: Int
    get() = ImmersionBar.getStatusBarHeight(this)
