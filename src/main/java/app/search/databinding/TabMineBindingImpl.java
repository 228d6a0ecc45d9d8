/*
 * Binds the mine tab layout, which has no binding expressions. mapBindings locates the root and
 * three id-tagged views once, and the list among them is exposed as mineList. executeBindings only
 * clears the dirty bits, so the only visible effect of a bind pass is that hasPendingBindings
 * becomes false.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.TabMineViewModel;
import com.bravonix.browser.R;

public class TabMineBindingImpl extends TabMineBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id rcSetting lands in slot 3, which the constructor passes on as mineList.
        sViewsWithIds.put(R.id.rcSetting, 3);
        sViewsWithIds.put(R.id.statusBarPlaceHolder, 1);
        sViewsWithIds.put(R.id.viewContent, 2);
    }

    public TabMineBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots: 0 the root, 1 the status bar placeholder, 2 viewContent and 3 the list.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (3 == variableId) {
            setViewModel((TabMineViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public TabMineBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // There are no observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, view, 0, (RecyclerView) bindings[3], (View) bindings[1], (View) bindings[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so this only clears the bits; hasPendingBindings reports false
            // afterwards.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 only makes hasPendingBindings report true until the next executeBindings.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(TabMineViewModel tabMineViewModel) {
    }
}
