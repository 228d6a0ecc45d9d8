/*
 * Binds a SearchTabViewModel to the search tab. The model's shortcut list LiveData is observed in
 * slot 0 and passed to resultList through bindData, and clicks on emptyText go to the model's
 * onSearchClick. dirtyFlags uses 0x1 for a changed list, 0x2 for a new model and 0x4 for a full
 * refresh. Any of these bits re-reads the list, but only 0x2 and 0x4 rebind the click listener,
 * since that depends on the model alone.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.history.ViewBindingsKt;
import app.mine.ShortcutBean;
import app.search.SearchTabViewModel;
import com.bravonix.browser.R;

import java.util.List;

public class TabSearchBindingImpl extends TabSearchBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public SearchItemClickListener clickListener;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        // Slots: 0 the root, 1 emptyText, 2 resultList, 3 the status bar placeholder and 4
        // imgLogo; only slots 3 and 4 are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBarPlaceHolder, 3);
        sViewsWithIds.put(R.id.imgLogo, 4);
    }

    public TabSearchBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 3 is handled, the same id setViewModel passes to notifyPropertyChanged.
        if (3 != variableId) {
            return false;
        }
        setViewModel((SearchTabViewModel) variable);
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the shortcut list, is the only observed field.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeShortcuts((MutableLiveData) object, fieldId);
    }

    public TabSearchBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Local field count 1 covers the single LiveData slot registered in executeBindings; the
        // -1 below is replaced by invalidateAll's 0x4.
        super(bindingComponent, view, 1, (AppCompatImageView) bindings[4], (RecyclerView) bindings[2], (View) bindings[3], (AppCompatTextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resultList.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public final boolean onChangeShortcuts(MutableLiveData<List<ShortcutBean>> liveData, int fieldId) {
        // fieldId 0 is how a LiveData change arrives; returning true lets the base class schedule
        // the rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        List<ShortcutBean> list = null;
        SearchItemClickListener searchItemClickListener = null;
        SearchTabViewModel searchTabViewModel = this.viewModel;
        // For example, a new shortcut list gives dirty 0x1. 0x1 & 0x7 re-reads the list and
        // rebinds resultList, but 0x1 & 0x6 is 0, so the listener and emptyText are left as they
        // are.
        long shortcutsDirty = dirty & 0x7;
        if (shortcutsDirty != 0) {
            LiveData<List<ShortcutBean>> shortcuts = searchTabViewModel != null ? searchTabViewModel.getSearchShortcutData() : null;
            // With a null model this registers null, which removes any earlier observer in slot 0,
            // and the list stays null.
            updateLiveDataRegistration(0, shortcuts);
            list = shortcuts != null ? shortcuts.getValue() : null;
            if ((dirty & 0x6) != 0 && searchTabViewModel != null) {
                SearchItemClickListener cachedListener = this.clickListener;
                // The listener object is created once and reused; bind points it at the current
                // model.
                searchItemClickListener = cachedListener == null ? new SearchItemClickListener() : cachedListener;
                this.clickListener = searchItemClickListener;
                searchItemClickListener = searchItemClickListener.bind(searchTabViewModel);
            }
        }
        if (shortcutsDirty != 0) {
            ViewBindingsKt.bindData(this.resultList, list);
        }
        if ((dirty & 0x6) != 0) {
            // With a null model the listener is still null here, so any earlier listener is
            // removed from emptyText.
            this.emptyText.setOnClickListener(searchItemClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(SearchTabViewModel searchTabViewModel) {
        this.viewModel = searchTabViewModel;
        synchronized (this) {
            // 0x2 is in both masks, so the next pass re-registers slot 0 against the new model and
            // rebinds the listener.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public static class SearchItemClickListener implements View.OnClickListener {
        public SearchTabViewModel viewModel;

        /**
         * Returning null for a null model means onClick is never reached with viewModel unset.
         */
        public SearchItemClickListener bind(SearchTabViewModel searchTabViewModel) {
            viewModel = searchTabViewModel;
            return searchTabViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onSearchClick(view);
        }
    }
}
