/*
 * Abstract data-binding base for one home shortcut cell. It keeps the icon and title views passed
 * up by the subclass, plus the model that the subclass reads on each rebind.
 */
package app.search.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.menu.map.SearchShortcutItemModel;

/**
 * Binding for one home shortcut (item_search_shortcut). Set item through setItem so the row rebinds.
 */
public abstract class ItemSearchShortcutBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public final TextView title;

    /**
     * Assigning this directly raises no dirty bit, so nothing redraws.
     */
    public SearchShortcutItemModel item;

    public ItemSearchShortcutBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
    }
}
