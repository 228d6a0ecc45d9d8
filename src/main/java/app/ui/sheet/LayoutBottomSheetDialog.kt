/*
 * Generic bottom sheet that inflates the given layout and exposes it as layoutView for callers to
 * bind. It works like ConfirmBottomSheetDialog, with an optional peek height and a transparent
 * container, but it has no default peek height.
 */
package app.ui.sheet

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewParent
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class LayoutBottomSheetDialog (
    context: Context,
    @StyleRes theme: Int = 0,
    @LayoutRes layoutId: Int,
    peekHeight:Int? = null
) : BottomSheetDialog(context, theme) {

    val layoutView = layoutInflater.inflate(layoutId, null)

    init {
        setContentView(layoutView)
        // The parent is available only after setContentView has attached layoutView.
        layoutView.parent?.let { view: ViewParent? ->
            (view as? View)?.apply {
                peekHeight?.let { BottomSheetBehavior.from(this).peekHeight = it }
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

}
