/*
 * Abstract binding for the divider row, carrying only the root view given to ViewDataBinding.
 */
package app.search.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the divider row (item_mine_setting_divider): it has no views to bind.
 */
public abstract class ItemMineSettingDividerBinding extends ViewDataBinding {

    public ItemMineSettingDividerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
