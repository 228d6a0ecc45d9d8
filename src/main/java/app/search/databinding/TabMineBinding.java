/*
 * Declares the mine tab's binding, which keeps only the settings RecyclerView as mineList. The
 * static inflate methods inflate fragment_tab_mine and return its binding, with or without an
 * explicit binding component. setViewModel is left to TabMineBindingImpl.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.TabMineViewModel;
import com.bravonix.browser.R;

public abstract class TabMineBinding extends ViewDataBinding {

    public final RecyclerView mineList;

    public TabMineBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView mineList, View statusBarPlaceHolder, View viewContent) {
        super(bindingComponent, root, localFieldCount);
        this.mineList = mineList;
    }

    @Deprecated
    public static TabMineBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_tab_mine, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Same as inflateWithComponent, using DataBindingUtil's default binding component.
     */
    public static TabMineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(TabMineViewModel tabMineViewModel);
}
