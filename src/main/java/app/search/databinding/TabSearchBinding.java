/*
 * Declares the search tab's binding: the result RecyclerView, the empty-state text and the
 * SearchTabViewModel bound to them. The static inflate methods inflate fragment_tab_search and
 * return its binding. setViewModel is left to TabSearchBindingImpl, which observes the model's
 * shortcut list.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchTabViewModel;
import com.bravonix.browser.R;

public abstract class TabSearchBinding extends ViewDataBinding {

    public final RecyclerView resultList;

    public final AppCompatTextView emptyText;

    public SearchTabViewModel viewModel;

    public TabSearchBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView imgLogo, RecyclerView resultList, View statusBarPlaceHolder, AppCompatTextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.resultList = resultList;
        this.emptyText = emptyText;
    }

    @Deprecated
    public static TabSearchBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_tab_search, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Same as inflateWithComponent, using DataBindingUtil's default binding component.
     */
    public static TabSearchBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * An implementation must store the model and schedule a rebind so the shortcut list and click
     * handler follow the new model.
     */
    public abstract void setViewModel(SearchTabViewModel searchTabViewModel);
}
