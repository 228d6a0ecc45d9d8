/*
 * Concrete binding for the web page layout. It maps the root and two views to slots and accepts
 * the view model under variable id 3. setViewModel and invalidateAll raise dirty bits, and
 * executeBindings clears them. No expression reads the view model, so a binding pass only resets
 * the flags.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.search.viewmodel.CommonWebViewModel;
import com.bravonix.browser.R;

/**
 * Dirty bits: 0x1 new view model, 0x2 full invalidation. The layout binds no expression, so the
 * view model is only kept.
 */
public class ActivityCommonWebBindingImpl extends ActivityCommonWebBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        // Slot 0 is the root; webContainer and tvTitle are found by id in slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webContainer, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
    }

    public ActivityCommonWebBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root, webContainer and tvTitle, filled by mapBindings from the view
        // tree.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public ActivityCommonWebBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ViewGroup) bindings[1], (TextView) bindings[2]);
        // -1 marks everything dirty until invalidateAll below sets the full-invalidation bit.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, so it can be found from the view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller this layout has no such variable. For
        // example, the id 1 that BindingAdapter sets is rejected here.
        if (3 == variableId) {
            setViewModel((CommonWebViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CommonWebViewModel viewModel) {
        this.mViewModel = viewModel;
        // Flags change under the binding's monitor, the same one executeBindings and
        // hasPendingBindings use.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // requestRebind schedules a binding pass rather than binding at once.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is watched, so a field change never asks for a rebind.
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
            // This overwrites the flags rather than OR-ing into them, which drops a pending 0x1;
            // the full pass covers it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
