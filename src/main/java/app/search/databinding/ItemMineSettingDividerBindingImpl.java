/*
 * Concrete binding for the divider row. It maps only the root, accepts variable 1 without keeping
 * its value, and tracks dirty bits that a binding pass simply clears.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Dirty bits: 0x1 new item, 0x2 full invalidation. Only the root, in slot 0; nothing is bound.
 */
public class ItemMineSettingDividerBindingImpl extends ItemMineSettingDividerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;

    public ItemMineSettingDividerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // One slot, the root; no child view is looked up.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
    }

    public ItemMineSettingDividerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepting id 1 matches the id BindingAdapter sets. The model is not stored, and only the
        // dirty bit is raised.
        if (1 != variableId) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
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
            // This overwrites the flags rather than OR-ing into them, dropping any pending 0x1,
            // since the pass binds nothing either way.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
