/*
 * Concrete binding for one home shortcut cell, driven like the hot keyword row. The constructors
 * end in invalidateAll (bit 0x2), and setItem or setVariable with id 1 ORs in 0x1. executeBindings
 * swaps the bits for zero under the lock before it reads the item. A bind sets the root's top
 * margin from the model's icon padding, then the icon and its title, and routes root clicks to the
 * model's clickHandler.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.history.ViewBindingsKt;
import app.menu.map.SearchShortcutItemModel;

/**
 * Dirty bits: 0x1 new item, 0x2 full invalidation. Slots: 0 root, 1 icon, 2 title.
 */
public class ItemSearchShortcutBindingImpl extends ItemSearchShortcutBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public ItemSearchShortcutBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 3 slots: root, icon and title, read back by the next constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public ItemSearchShortcutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[1], (TextView) bindings[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        // Replaces the -1 set above with 0x2 and asks for the first bind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 != variableId) {
            return false;
        }
        setItem((SearchShortcutItemModel) variable);
        return true;
    }

    public void setItem(SearchShortcutItemModel item) {
        this.item = item;
        synchronized (this) {
            // The OR keeps a pending 0x2. Either bit alone is enough for executeBindings, whose
            // test masks with 0x3.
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
            dirtyFlags = 0L;
        }
        // Read once, so every view in this bind comes from the same model even if setItem runs
        // meanwhile.
        final SearchShortcutItemModel model = item;
        // A null item leaves the row as it is.
        if ((dirty & 0x3) != 0 && model != null) {
            ViewBindingsKt.adaptMarginTop(this.rootLayout, model.getIconPadding());
            ViewBindingsKt.bindIcon(this.icon, model.getIcon());
            // The title comes from the icon object, not from the model itself.
            TextViewBindingAdapter.setText(this.title, model.getIcon().getTitle());
            this.rootLayout.setOnClickListener(model::clickHandler);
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
