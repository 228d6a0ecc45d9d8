/*
 * Chooses the binding class for an inflated layout by comparing its resource id against each known
 * layout in turn, then building that class around the given component and root view. Only the ten
 * layouts checked below are covered; the first match wins, and any other id falls through to null.
 */
package androidx.databinding;

import android.view.View;

import app.search.databinding.ActivityCommonWebBindingImpl;
import app.search.databinding.ItemMineSettingBindingImpl;
import app.search.databinding.ItemMineSettingDividerBindingImpl;
import app.search.databinding.ItemSearchHotspotBindingImpl;
import app.search.databinding.ItemSearchShortcutBindingImpl;
import app.search.databinding.ListItemBindingImpl;
import app.search.databinding.SearchFragmentBindingImpl;
import app.search.databinding.TabCollectionBindingImpl;
import app.search.databinding.TabMineBindingImpl;
import app.search.databinding.TabSearchBindingImpl;
import com.bravonix.browser.R;

/**
 * Maps each binding layout to its binding class.
 * DataBindingUtil asks it for the binding of every layout it inflates or sets as content.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Returns null for a layout that has no binding class.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each layout id selects exactly one binding class, so the order of the checks only
        // changes how many comparisons a lookup makes: a divider row compares ten ids before it
        // matches.
        if (layoutId == R.layout.fragment_tab_search) {
            return new TabSearchBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_tab_collection) {
            return new TabCollectionBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_tab_mine) {
            return new TabMineBindingImpl(component, view);
        } else if (layoutId == R.layout.item_function_search) {
            // The item_function_search layout is bound by ListItemBindingImpl, so here the class
            // name does not follow the layout name.
            return new ListItemBindingImpl(component, view);
        } else if (layoutId == R.layout.search_fragment) {
            return new SearchFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_common_web) {
            return new ActivityCommonWebBindingImpl(component, view);
        } else if (layoutId == R.layout.item_search_hotspot) {
            return new ItemSearchHotspotBindingImpl(component, view);
        } else if (layoutId == R.layout.item_search_shortcut) {
            return new ItemSearchShortcutBindingImpl(component, view);
        } else if (layoutId == R.layout.item_mine_setting) {
            return new ItemMineSettingBindingImpl(component, view);
        } else if (layoutId == R.layout.item_mine_setting_divider) {
            return new ItemMineSettingDividerBindingImpl(component, view);
        }
        return null;
    }
}
