/*
 * Abstract binding for the in-app web page layout. It holds the two views found by id and the
 * bound view model, while ActivityCommonWebBindingImpl tracks changes and rebinds.
 */
package app.search.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.search.viewmodel.CommonWebViewModel;

/**
 * Binding for the in-app web page: the web view goes into webContainer, the title into tvTitle.
 */
public abstract class ActivityCommonWebBinding extends ViewDataBinding {

    public final ViewGroup webContainer;

    public final TextView tvTitle;

    /**
     * Set this through setViewModel so that the binding rebinds.
     */
    protected CommonWebViewModel mViewModel;

    /**
     * ActivityCommonWebBindingImpl passes 0 fields, and it hands in the two views already looked
     * up from its bindings array.
     */
    public ActivityCommonWebBinding(Object bindingComponent, View root, int localFieldCount, ViewGroup webContainer, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.webContainer = webContainer;
        this.tvTitle = tvTitle;
    }

    public CommonWebViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(CommonWebViewModel viewModel);
}
