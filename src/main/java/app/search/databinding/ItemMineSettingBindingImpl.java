/*
 * Concrete binding for a mine settings row. The item arrives as variable 1, the id BindingAdapter
 * sets, and supplies a MineSettingBean whose icon, title and arrow fill the row; its onClick
 * becomes the row's click listener. setItem and invalidateAll raise dirty bits and request a
 * rebind. executeBindings takes and clears the bits under the lock, then applies the bean if any
 * bit was set.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.menu.map.MineItemClickHandler;
import app.mine.MineSettingBean;

/**
 * Dirty bits: 0x1 new item, 0x2 full invalidation. Slots: 0 root, 1 icon, 2 title, 3 nav arrow.
 */
public class ItemMineSettingBindingImpl extends ItemMineSettingBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;
    public final View rootLayout;

    public ItemMineSettingBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots: the root, icon, title and navIcon, in the order the second constructor casts
        // them.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public ItemMineSettingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3]);
        this.dirtyFlags = -1L;
        this.rootLayout = (View) bindings[0];
        // Each mapped view's tag is cleared once it has been taken from the bindings array.
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.navIcon.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 1 is accepted; any other id is left to the caller as unknown.
        if (1 != variableId) {
            return false;
        }
        setItem((MineItemClickHandler) variable);
        return true;
    }

    public void setItem(MineItemClickHandler item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setItem that arrives during the
            // pass raises a fresh bit and triggers another pass.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // The mask 0x3 covers both a new item and a full invalidation. For example, right after
        // construction dirty is 0x2, so the first pass binds whatever item is set.
        final MineItemClickHandler handler = item;
        // A null item leaves the row as it is.
        if ((dirty & 0x3) != 0 && handler != null) {
            MineSettingBean bean = handler.getIconBean();
            this.icon.setImageResource(bean.getIcon());
            TextViewBindingAdapter.setText(this.title, bean.getTitle());
            this.navIcon.setImageResource(bean.getNavIcon());
            // The listener calls the handler's onClick with the clicked view.
            this.rootLayout.setOnClickListener(handler::onClick);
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
            // This overwrites the flags rather than OR-ing into them, so a pending 0x1 is folded
            // into the full pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
