/*
 * Concrete binding for one hot keyword row. Both constructors end in invalidateAll, which sets bit
 * 0x2 and requests the first bind. setItem, also reached through setVariable with id 1, stores the
 * item and ORs in 0x1. executeBindings takes and clears the bits, then fills the index icon,
 * title, type icon and row click from the item. dirtyFlags is shared by the setters and the bind,
 * so every read or write of it happens inside synchronized (this).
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

import app.search.adapter.SearchBindings;
import app.search.hotspot.HotspotClickHandler;

/**
 * Dirty bits: 0x1 new item, 0x2 full invalidation. Slots: 0 root, 1 index icon, 2 title, 3 type icon.
 */
public class ItemSearchHotspotBindingImpl extends ItemSearchHotspotBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public ItemSearchHotspotBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 4 is the slot count, matching slots 0 to 3 cast in the other constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public ItemSearchHotspotBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[3]);
        // This -1 lasts only briefly, because invalidateAll below overwrites it with 0x2.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.indexIcon.setTag(null);
        this.title.setTag(null);
        this.typeIcon.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but 1 is refused with false, and a value for id 1 that is not a
        // HotspotClickHandler fails the cast.
        if (1 != variableId) {
            return false;
        }
        setItem((HotspotClickHandler) variable);
        return true;
    }

    public void setItem(HotspotClickHandler item) {
        this.item = item;
        synchronized (this) {
            // This is an OR and not an assignment, so a 0x2 still pending from invalidateAll is
            // kept.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            // Clearing in the same locked step means a setItem that lands during the bind sets a
            // fresh bit and gets its own rebind.
            dirtyFlags = 0L;
        }
        final HotspotClickHandler handler = item;
        // A null item leaves the row as it is.
        if ((dirty & 0x3) != 0 && handler != null) {
            SearchBindings.setHotspotIndex(this.indexIcon, handler.getPosition());
            TextViewBindingAdapter.setText(this.title, handler.getHotspot().getTitle());
            SearchBindings.setHotspotType(this.typeIcon, handler.getHotspot().getHotspotType());
            this.rootLayout.setOnClickListener(handler::onClick);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
