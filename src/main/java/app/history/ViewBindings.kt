/*
 * Data-binding adapters for layout attributes: a ConstraintLayout top margin, a shortcut list
 * pushed into its adapter, a shortcut icon and an active or inactive text colour.
 */
package app.history

import android.graphics.Color
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.mine.ShortcutBean
import app.util.picasso
import app.util.loadSafeInto

@BindingAdapter("marginTop")
fun ConstraintLayout.adaptMarginTop(marginTop: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).run {
        // Sets left, right and bottom margins to 0. Reassigning layoutParams makes the view apply
        // the new margin.
        setMargins(0, marginTop, 0, 0)
        layoutParams = this
    }
}

@BindingAdapter("bindData")
fun RecyclerView.bindData(data: List<ShortcutBean>?) {
    (this.adapter as? SearchShortcutAdapter)?.replaceData(data ?: emptyList())
}

@BindingAdapter("bindIcon")
fun AppCompatImageView.bindIcon(icon: ShortcutBean) {
    // A local resource wins. The remote icon loads only when iconRes is null, and nothing is set
    // when both are null.
    icon.iconRes?.let { iconRes ->
        setImageResource(iconRes)
        return
    }
    icon.icon?.let { nonNullIcon ->
        picasso.loadSafeInto(nonNullIcon, target = this)
    }
}

@BindingAdapter("setIsActive")
fun AppCompatTextView.setIsActive(isActive: Boolean) {
    setTextColor(Color.parseColor(if (isActive) "#FF6E58" else "#C2C2C2"))
}
