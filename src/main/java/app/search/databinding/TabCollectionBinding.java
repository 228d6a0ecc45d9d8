/*
 * Declares the views of the tab collection screen and the TabCollectionViewModel that a subclass
 * binds into them. The views are the tab strip, the view pager, two icons and two texts. The
 * static inflate methods inflate fragment_tab_collection and return its binding. setViewModel is
 * left to TabCollectionBindingImpl, which observes the view model's LiveData and wires its click
 * handlers.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.search.TabCollectionViewModel;
import com.bravonix.browser.R;
import com.google.android.material.tabs.TabLayout;

public abstract class TabCollectionBinding extends ViewDataBinding {

    public final AppCompatImageView leftIcon;

    public final AppCompatImageView rightIcon;

    public final TabLayout tabLayout;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final ViewPager2 viewPager;

    public TabCollectionViewModel viewModel;

    public TabCollectionBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView leftIcon, AppCompatImageView rightIcon, View statusBarPlaceHolder, TabLayout tabLayout, View toolbarDivider, AppCompatTextView titleText, AppCompatTextView subtitleText, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }

    @Deprecated
    public static TabCollectionBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_tab_collection, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Same as inflateWithComponent, using DataBindingUtil's default binding component.
     */
    public static TabCollectionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * An implementation must store the model and schedule a rebind; TabCollectionBindingImpl also
     * sets bit 0x20 so every view and listener is refreshed.
     */
    public abstract void setViewModel(TabCollectionViewModel tabCollectionViewModel);
}
