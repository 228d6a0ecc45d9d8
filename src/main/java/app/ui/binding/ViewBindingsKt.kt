/*
 * Extension functions that set view state: an image from a resource or a URL, visibility toggles,
 * compound drawables built from DrawableSpec, and moving the cursor to the end of an EditText.
 */
@file:JvmName("ViewBindingsKt")

package app.ui.binding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.log.AppLog
import app.util.picasso
import app.util.loadSafeInto
import com.bravonix.browser.app.App

fun AppCompatImageView.imgRes(imgRes:Int){
    this.setImageResource(imgRes)
}

fun AppCompatImageView.imgUrl(imgUrl:String?){
    // A null URL is passed on to loadSafeInto as an empty string.
    picasso.loadSafeInto(imgUrl ?: "", target = this)
}

/**
 * GONE removes the view from layout. isVisibleOrHide below uses INVISIBLE, which keeps the view's
 * space.
 */
fun View.isVisibleOrGone(isVisible:Boolean){
    this.visibility = if(isVisible) View.VISIBLE else View.GONE
}

fun View.isVisibleOrHide(isVisible:Boolean){
    this.visibility = if(isVisible) View.VISIBLE else View.INVISIBLE
}

/**
 * Returns null when the spec is null or the resource does not resolve. Bounds are set from the
 * spec because setCompoundDrawables draws each drawable at its bounds, not at its intrinsic size.
 */
fun createCompoundDrawable(spec:DrawableSpec?): Drawable? {
    return spec?.run {
        AppCompatResources.getDrawable(App.getInstance(), resId)?.apply {
            setBounds(0, 0, width, height)
        }
    }
}

fun AppCompatTextView.setCustomDrawable(
    drawableLeft:DrawableSpec?,
    drawableTop:DrawableSpec?,
    drawableRight:DrawableSpec?,
    drawableBottom:DrawableSpec?){
     // A null spec leaves that side with no drawable.
     setCompoundDrawables(
         createCompoundDrawable(drawableLeft),
         createCompoundDrawable(drawableTop),
         createCompoundDrawable(drawableRight),
         createCompoundDrawable(drawableBottom)
     )
}

fun EditText.shouldMoveSelectionToEnd(shouldMoveToEnd:Boolean){
    AppLog.logger.info("shouldMoveSelectionToEnd(isFocused: $isFocused): $shouldMoveToEnd")
    // The cursor moves only when the view has focus and the flag is true. The index is the text
    // length, so "abc" puts the cursor at 3.
    if(isFocused && shouldMoveToEnd){
        setSelection(text.toString().length)
    }
}
