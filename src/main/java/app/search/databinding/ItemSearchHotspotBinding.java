/*
 * Abstract data-binding base for one hot keyword row. The subclass constructor passes in the three
 * views and this class keeps them. The subclass reads the HotspotClickHandler item each time it
 * rebinds.
 */
package app.search.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.search.hotspot.HotspotClickHandler;

/**
 * Binding for one hot keyword row (item_search_hotspot). Set item through setItem so the row rebinds.
 */
public abstract class ItemSearchHotspotBinding extends ViewDataBinding {

    public final AppCompatImageView indexIcon;

    public final AppCompatTextView title;

    public final AppCompatImageView typeIcon;

    /**
     * Assigning this field directly raises no dirty bit, so the views keep their old content.
     */
    public HotspotClickHandler item;

    public ItemSearchHotspotBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView indexIcon, AppCompatTextView title, AppCompatImageView typeIcon) {
        super(bindingComponent, root, localFieldCount);
        this.indexIcon = indexIcon;
        this.title = title;
        this.typeIcon = typeIcon;
    }
}
