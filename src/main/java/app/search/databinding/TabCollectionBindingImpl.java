/*
 * Keeps the tab collection screen in step with a TabCollectionViewModel. Five LiveData observers
 * each set one bit of dirtyFlags: loading 0x1, search visible 0x2, history empty 0x4, tab selected
 * 0x8 and menu visible 0x10. setViewModel sets 0x20 and invalidateAll sets 0x40. onFieldChange
 * routes observer slots 0 to 4 to the matching onChange method. executeBindings takes and clears
 * the bits under the lock, re-reads only the LiveData behind each set bit and updates only the
 * views that value feeds. Five cached click listeners are pointed at the model whenever 0x20 or
 * 0x40 is set.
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
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.ViewBindingsKt;
import app.search.TabCollectionViewModel;
import com.bravonix.browser.R;
import com.google.android.material.tabs.TabLayout;

public class TabCollectionBindingImpl extends TabCollectionBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Each listener field starts null, is created on first use in executeBindings, and is then
     * kept and rebound to each new view model.
     */
    public BackClickListener backListener;
    public final AppCompatImageView clearButton;
    public ClearClickListener clearListener;
    public HistoryClickListener historyListener;
    /**
     * After construction this is only read or changed while holding this object's lock.
     */
    public long dirtyFlags;
    public MenuClickListener menuListener;
    public final ConstraintLayout rootLayout;
    public SearchClickListener searchListener;

    static {
        // Views without binding expressions are found by id and placed in slots 6 to 9. Slot 0
        // holds the root and slots 1 to 5 the bound views, matching the casts in the
        // three-argument constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBarPlaceHolder, 6);
        sViewsWithIds.put(R.id.tab, 7);
        sViewsWithIds.put(R.id.toolbarDivider, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
    }

    public TabCollectionBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 10 is the size of the slot array, indices 0 to 9.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 3 is handled, the same id setViewModel passes to notifyPropertyChanged.
        if (3 == variableId) {
            setViewModel((TabCollectionViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Only fieldId 0, the id a LiveData change arrives with, counts as a change; returning true
     * lets the base class schedule the rebind. Bit 0x4 feeds setIsActive on subtitleText.
     */
    public final boolean onChangeHistoryEmpty(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1 drives the visibility of both titleText and subtitleText.
     */
    public final boolean onChangeLoading(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 drives the visibility of leftIcon.
     */
    public final boolean onChangeMenuVisible(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * This bit feeds rightIcon, which executeBindings shows with the value inverted.
     */
    public final boolean onChangeTabSelected(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 drives the visibility of clearButton.
     */
    public final boolean onChangeSearchVisible(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirty;
        boolean historyEmpty;
        boolean searchVisible;
        boolean loading;
        boolean menuVisible;
        boolean tabUnselected;
        SearchClickListener searchClickListener;
        ClearClickListener clearClickListener;
        HistoryClickListener historyClickListener;
        BackClickListener backClickListener;
        MenuClickListener menuClickListener;
        LiveData<Boolean> isHistoryEmpty;
        LiveData<Boolean> isLoading;
        LiveData<Boolean> isMenuVisible;
        LiveData<Boolean> isSearchVisible;
        LiveData<Boolean> isTabSelected;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        TabCollectionViewModel tabCollectionViewModel = viewModel;
        // Bit 0x20 marks a new view model, the lower bits its observed LiveData fields.
        if ((dirty & 0x7f) != 0) {
            // Each block tests its own bit plus 0x60. A loading change gives dirty 0x1, so only
            // this block re-reads isLoading; the other values keep their false or null defaults,
            // which never reach a view because the updates below use the same masks.
            if ((dirty & 0x61) != 0) {
                isLoading = tabCollectionViewModel != null ? tabCollectionViewModel.isLoading() : null;
                // Slot numbers 0 to 4 used here must match the dispatch in onFieldChange, or a change reaches
                // the wrong handler.
                updateLiveDataRegistration(0, isLoading);
                // safeUnbox turns a missing model, a null LiveData or a null value into false.
                loading = ViewDataBinding.safeUnbox(isLoading != null ? isLoading.getValue() : null);
            } else {
                loading = false;
            }
            if ((dirty & 0x62) != 0) {
                isSearchVisible = tabCollectionViewModel != null ? tabCollectionViewModel.isSearchVisible() : null;
                updateLiveDataRegistration(1, isSearchVisible);
                searchVisible = ViewDataBinding.safeUnbox(isSearchVisible != null ? isSearchVisible.getValue() : null);
            } else {
                searchVisible = false;
            }
            // Listeners depend only on the model, so they are rebound only for 0x20 or 0x40. With
            // a null model all five become null, and the block below then removes the listeners
            // from the views.
            if ((dirty & 0x60) == 0 || tabCollectionViewModel == null) {
                historyClickListener = null;
                backClickListener = null;
                searchClickListener = null;
                clearClickListener = null;
                menuClickListener = null;
            } else {
                BackClickListener cachedBack = backListener;
                if (cachedBack == null) {
                    cachedBack = new BackClickListener();
                    backListener = cachedBack;
                }
                // The model was checked for null, so bind returns the cached instance, now
                // pointing at the current model.
                backClickListener = cachedBack.bind(tabCollectionViewModel);
                HistoryClickListener cachedHistory = historyListener;
                if (cachedHistory == null) {
                    cachedHistory = new HistoryClickListener();
                    historyListener = cachedHistory;
                }
                historyClickListener = cachedHistory.bind(tabCollectionViewModel);
                SearchClickListener cachedSearch = searchListener;
                if (cachedSearch == null) {
                    cachedSearch = new SearchClickListener();
                    searchListener = cachedSearch;
                }
                searchClickListener = cachedSearch.bind(tabCollectionViewModel);
                ClearClickListener cachedClear = clearListener;
                if (cachedClear == null) {
                    cachedClear = new ClearClickListener();
                    clearListener = cachedClear;
                }
                clearClickListener = cachedClear.bind(tabCollectionViewModel);
                MenuClickListener cachedMenu = menuListener;
                if (cachedMenu == null) {
                    cachedMenu = new MenuClickListener();
                    menuListener = cachedMenu;
                }
                menuClickListener = cachedMenu.bind(tabCollectionViewModel);
            }
            if ((dirty & 0x64) != 0) {
                isHistoryEmpty = tabCollectionViewModel != null ? tabCollectionViewModel.isHistoryEmpty() : null;
                updateLiveDataRegistration(2, isHistoryEmpty);
                historyEmpty = ViewDataBinding.safeUnbox(isHistoryEmpty != null ? isHistoryEmpty.getValue() : null);
            } else {
                historyEmpty = false;
            }
            if ((dirty & 0x68) != 0) {
                isTabSelected = tabCollectionViewModel != null ? tabCollectionViewModel.isTabSelected() : null;
                updateLiveDataRegistration(3, isTabSelected);
                boolean tabSelected = ViewDataBinding.safeUnbox(isTabSelected != null ? isTabSelected.getValue() : null);
                tabUnselected = !tabSelected;
            } else {
                tabUnselected = false;
            }
            if ((dirty & 0x70) != 0) {
                isMenuVisible = tabCollectionViewModel != null ? tabCollectionViewModel.isMenuVisible() : null;
                updateLiveDataRegistration(4, isMenuVisible);
                menuVisible = ViewDataBinding.safeUnbox(isMenuVisible != null ? isMenuVisible.getValue() : null);
            } else {
                menuVisible = false;
            }
        } else {
            historyEmpty = false;
            searchVisible = false;
            loading = false;
            menuVisible = false;
            tabUnselected = false;
            searchClickListener = null;
            clearClickListener = null;
            historyClickListener = null;
            backClickListener = null;
            menuClickListener = null;
        }
        // Clicks go to the model as follows: leftIcon to menu, rightIcon to history, clearButton
        // to clear, titleText to back and subtitleText to search.
        if ((dirty & 0x60) != 0) {
            this.leftIcon.setOnClickListener(menuClickListener);
            this.rightIcon.setOnClickListener(historyClickListener);
            this.clearButton.setOnClickListener(clearClickListener);
            this.titleText.setOnClickListener(backClickListener);
            this.subtitleText.setOnClickListener(searchClickListener);
        }
        if ((dirty & 0x70) != 0) {
            ViewBindingsKt.isVisibleOrGone(this.leftIcon, menuVisible);
        }
        // For example, isTabSelected changing to true gives dirty 0x8. Only the tab-selected read
        // above and this update run, rightIcon receives false, and every other view is left
        // untouched.
        if ((dirty & 0x68) != 0) {
            ViewBindingsKt.isVisibleOrGone(this.rightIcon, tabUnselected);
        }
        if ((dirty & 0x62) != 0) {
            ViewBindingsKt.isVisibleOrGone(this.clearButton, searchVisible);
        }
        if ((dirty & 0x61) != 0) {
            ViewBindingsKt.isVisibleOrGone(this.titleText, loading);
            ViewBindingsKt.isVisibleOrGone(this.subtitleText, loading);
        }
        if ((dirty & 0x64) != 0) {
            // setIsActive comes from app.history, not from the ViewBindingsKt imported for
            // visibility, hence the qualified name.
            app.history.ViewBindingsKt.setIsActive(this.subtitleText, historyEmpty);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 map to loading, search visible, history empty, tab selected and menu
        // visible; any other slot returns false and schedules nothing.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return localFieldId != 4 ? false : onChangeMenuVisible((LiveData) object, fieldId);
                    }
                    return onChangeTabSelected((MutableLiveData) object, fieldId);
                }
                return onChangeHistoryEmpty((LiveData) object, fieldId);
            }
            return onChangeSearchVisible((LiveData) object, fieldId);
        }
        return onChangeLoading((LiveData) object, fieldId);
    }

    @Override
    public void setViewModel(TabCollectionViewModel tabCollectionViewModel) {
        this.viewModel = tabCollectionViewModel;
        synchronized (this) {
            // Bit 0x20 is in every mask, so the next pass re-registers all five slots against the
            // new model's LiveData, replacing the old registrations slot by slot, and rebinds
            // every listener.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public TabCollectionBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 5 is the number of observer slots used by updateLiveDataRegistration; it must cover the
        // highest slot, 4.
        super(bindingComponent, view, 5, (AppCompatImageView) bindings[4], (AppCompatImageView) bindings[5], (View) bindings[6], (TabLayout) bindings[7], (View) bindings[8], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3], (ViewPager2) bindings[9]);
        // The -1 is replaced by invalidateAll's 0x40 at the end of this constructor.
        this.dirtyFlags = -1L;
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clearButton = (AppCompatImageView) bindings[2];
        this.clearButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding as dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask tested in executeBindings, so this one bit refreshes every view and
            // listener.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Each listener class holds the model and forwards a click to one model method. bind returns
     * null for a null model, so a view never gets a listener whose onClick would dereference null.
     */
    public static class BackClickListener implements View.OnClickListener {
        public TabCollectionViewModel viewModel;

        public BackClickListener bind(TabCollectionViewModel tabCollectionViewModel) {
            viewModel = tabCollectionViewModel;
            return tabCollectionViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onBackClick(view);
        }
    }

    /**
     * Attached to rightIcon; forwards to onHistoryClick.
     */
    public static class HistoryClickListener implements View.OnClickListener {
        public TabCollectionViewModel viewModel;

        public HistoryClickListener bind(TabCollectionViewModel tabCollectionViewModel) {
            viewModel = tabCollectionViewModel;
            return tabCollectionViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onHistoryClick(view);
        }
    }

    /**
     * Attached to subtitleText; forwards to onSearchClick.
     */
    public static class SearchClickListener implements View.OnClickListener {
        public TabCollectionViewModel viewModel;

        public SearchClickListener bind(TabCollectionViewModel tabCollectionViewModel) {
            viewModel = tabCollectionViewModel;
            return tabCollectionViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onSearchClick(view);
        }
    }

    /**
     * Attached to clearButton; forwards to onClearClick.
     */
    public static class ClearClickListener implements View.OnClickListener {
        public TabCollectionViewModel viewModel;

        public ClearClickListener bind(TabCollectionViewModel tabCollectionViewModel) {
            viewModel = tabCollectionViewModel;
            return tabCollectionViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onClearClick(view);
        }
    }

    /**
     * Attached to leftIcon; forwards to onMenuClick.
     */
    public static class MenuClickListener implements View.OnClickListener {
        public TabCollectionViewModel viewModel;

        public MenuClickListener bind(TabCollectionViewModel tabCollectionViewModel) {
            viewModel = tabCollectionViewModel;
            return tabCollectionViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onMenuClick(view);
        }
    }
}
