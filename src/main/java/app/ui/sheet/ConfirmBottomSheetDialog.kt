/*
 * Bottom sheet with a title, a cancel button and a confirm button, inflated from
 * dialog_simple_confirm. The init block sets the content, adjusts the sheet container, then binds
 * the title and the click handlers. Each button runs its callback first and then dismisses the
 * sheet only when cancelable is true. With cancelable false the sheet stays open after a click.
 */
package app.ui.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewParent
import android.widget.TextView
import app.util.dismissSafely
import app.util.dpToPxInt
import com.bravonix.browser.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 说明：简单的信息提示对话框
 */
class ConfirmBottomSheetDialog (
    context: Context,
    title: String = "",
    onCancel: ((v: View) -> Unit)? = null,
    onConfirm: ((v: View) -> Unit)? = null,
    cancelable: Boolean = true,
    peekHeight:Int? = 500.dpToPxInt.toInt()
) : BottomSheetDialog(context) {

    @SuppressLint("InflateParams")
    private val contentView = layoutInflater.inflate(R.layout.dialog_simple_confirm, null)

    /**
     * setContentView must come first, because contentView has no parent until it is attached to
     * the sheet container.
     */
    init {
        setContentView(contentView)
        contentView.parent?.let { view: ViewParent? ->
            (view as? View)?.apply {
                // The default peek height is 500dp in pixels; passing null keeps the behavior's
                // own peek height. The container is made transparent so that only the layout's own
                // background shows.
                peekHeight?.let { BottomSheetBehavior.from(this).peekHeight = it }
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        with(contentView) {
            // Views are looked up as nullable, so a missing id is skipped without an error.
            findViewById<TextView?>(R.id.tvTitle)?.apply {
                text = title
            }
            findViewById<TextView?>(R.id.tvCancel)?.apply {
                setOnClickListener {
                    onCancel?.invoke(it)
                    if (cancelable) {
                        dismissSafely()
                    }
                }
            }
            findViewById<TextView?>(R.id.tvConfirm)?.apply {
                setOnClickListener {
                    onConfirm?.invoke(it)
                    if (cancelable) {
                        dismissSafely()
                    }
                }
            }
        }
    }

}
