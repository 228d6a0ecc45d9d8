/*
 * Abstract binding for a mine settings row. It holds the icon, title and arrow views, and the
 * click handler whose data fills them.
 */
package app.search.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.menu.map.MineItemClickHandler;

/**
 * Binding for one mine settings row (item_mine_setting). Set item through setItem so the row rebinds.
 */
public abstract class ItemMineSettingBinding extends ViewDataBinding {

    public final ImageView icon;

    public final TextView title;

    public final ImageView navIcon;

    /**
     * Public field that setItem in the subclass writes. Assigning it directly schedules no rebind.
     */
    public MineItemClickHandler item;

    public ItemMineSettingBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView title, ImageView navIcon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.navIcon = navIcon;
    }
}
