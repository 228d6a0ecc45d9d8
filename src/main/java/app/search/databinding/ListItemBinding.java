/*
 * Holds the icon and label views of one keyword row, plus the KeywordItem that
 * ListItemBindingImpl's setItem stores and later reads when it fills those views.
 */
package app.search.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.search.hotspot.KeywordItem;

public abstract class ListItemBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public final AppCompatTextView label;

    public KeywordItem item;

    public ListItemBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView icon, AppCompatTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
