/*
 * Binds one KeywordItem to a row. setItem stores the item and sets bit 0x1, and invalidateAll sets
 * bit 0x2. executeBindings later copies the item's icon URL, keyword text and a click listener
 * onto the icon, label and root layout. Both bits fall under the 0x3 mask, so either one rebinds
 * all three views together. The click listener is a single cached object that is pointed at the
 * current item on each pass.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.ViewBindingsKt;
import search.config.quick.QuickSearchItem;
import app.search.hotspot.KeywordItem;

public class ListItemBindingImpl extends ListItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public ItemClickListener clickListener;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public ListItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills a 3-slot array: 0 the root layout, 1 the icon and 2 the label,
        // matching the casts in the three-argument constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled, the same id setItem passes to notifyPropertyChanged; any
        // other id returns false, so the caller can tell it was not applied.
        if (1 != variableId) {
            return false;
        }
        setItem((KeywordItem) variable);
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here (local field count 0), so a change inside a KeywordItem shows
        // only after setItem is called again.
        return false;
    }

    public ListItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        // The -1 is replaced by invalidateAll's 0x2 at the end of this constructor.
        this.dirtyFlags = -1L;
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            // Reading and zeroing under the lock keeps a bit set during this pass for the next
            // pass.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        KeywordItem keywordItem = item;
        String iconUrl = null;
        ItemClickListener itemClickListener;
        String keywordText;
        // For example, setItem gives dirty 0x1, so itemDirty is 0x1 and every view is rebound;
        // dirty 0 skips all work.
        long itemDirty = dirty & 0x3;
        if (itemDirty != 0) {
            QuickSearchItem itemBean;
            if (keywordItem != null) {
                itemBean = keywordItem.getItemBean();
                ItemClickListener cachedListener = this.clickListener;
                if (cachedListener == null) {
                    cachedListener = new ItemClickListener();
                    this.clickListener = cachedListener;
                }
                // keywordItem is non-null in this branch, so bind returns the cached listener
                // itself, now pointing at this item.
                itemClickListener = cachedListener.bind(keywordItem);
                keywordText = keywordItem.getKeywordText();
            } else {
                itemBean = null;
                itemClickListener = null;
                keywordText = null;
            }
            // An item whose bean is null still shows its text, but imgUrl gets a null URL.
            if (itemBean != null) {
                iconUrl = itemBean.getIcon();
            }
        } else {
            itemClickListener = null;
            keywordText = null;
        }
        // Views are touched only when a bit in 0x3 was set, so the null defaults from the else
        // branch never reach them.
        if (itemDirty != 0) {
            ViewBindingsKt.imgUrl(this.icon, iconUrl);
            // A null item passes a null listener, which removes any earlier listener from the root
            // layout.
            this.rootLayout.setOnClickListener(itemClickListener);
            TextViewBindingAdapter.setText(this.label, keywordText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setItem(KeywordItem keywordItem) {
        this.item = keywordItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public static class ItemClickListener implements View.OnClickListener {
        public KeywordItem item;

        /**
         * Returning null for a null item means a view never holds a listener whose onClick would
         * dereference a null item.
         */
        public ItemClickListener bind(KeywordItem keywordItem) {
            item = keywordItem;
            return keywordItem == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            item.onClick(view);
        }
    }
}
