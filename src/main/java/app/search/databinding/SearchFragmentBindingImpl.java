/*
 * Binds a search screen's views to a SearchViewModel with Android data binding. Each of seventeen
 * LiveData values on the view model is observed under a local field id from 0 to 16, and a change
 * to one of them sets one bit in mDirtyFlags. requestRebind then leads the framework to
 * executeBindings, which takes and clears those bits under the lock. It re-reads only the LiveData
 * whose bit, or the view-model bit 0x40000 or full-refresh bit 0x80000, is set, and pushes the
 * results into views. Clicks are forwarded through small cached handler objects to SearchViewModel
 * methods, and a text watcher on searchInput writes typed text back into the view model's
 * errorText, which is also bound into that field.
 */
package app.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.viewmodel.SearchViewModel;
import app.history.icon.HistoryIconsKt;
import app.search.adapter.HistoryItemHandler;
import app.search.adapter.SearchBindings;
import app.ui.binding.DrawableSpec;
import app.ui.binding.ViewBindingsKt;
import com.bravonix.browser.R;
import com.bravonix.browser.module.search.bean.SearchHotspotBean;
import com.nex3z.flowlayout.FlowLayout;
import search.config.quick.QuickSearchItem;

import java.util.List;

public class SearchFragmentBindingImpl extends SearchFragmentBinding  {

    /**
     * No included layouts, so mapBindings only has to find the views in this layout itself.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 18 to 22 of the bindings array; these views carry no binding
     * expressions and are located by id rather than by tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // listeners
    public HotspotClickHandler hotspotClickHandler;
    /**
     * Each handler field, including hotspotClickHandler above, starts null and is created on the
     * first rebind that has a view model, then reused on later rebinds with only its presenter
     * swapped, so views keep the same listener object.
     */
    public HistoryClickHandler historyClickHandler;
    public SearchClickHandler searchClickHandler;
    public ClearClickHandler clearClickHandler;
    public VoiceClickHandler voiceClickHandler;
    public BackClickHandler backClickHandler;
    public ImageClickHandler imageClickHandler;
    public DeleteClickHandler deleteClickHandler;
    public SubmitClickHandler submitClickHandler;
    // Inverse Binding Event Handlers
    public InverseBindingListener textChangedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the user edits searchInput (the watcher is installed in executeBindings);
            // reads the current text as a String.
            String searchInputText = TextViewBindingAdapter.getTextString(SearchFragmentBindingImpl.this.searchInput);
            SearchViewModel viewModel = SearchFragmentBindingImpl.this.mViewModel;
            boolean viewModelErrorTextNotNull = false;
            // With no view model, or no errorText LiveData, the typed text is dropped and nothing
            // is stored.
            if ((viewModel != null)) {
                MutableLiveData<String> viewModelErrorText = viewModel.getErrorText();
                if ((viewModelErrorText != null)) {
                    viewModelErrorTextNotNull = true;
                }
                if (viewModelErrorTextNotNull) {
                    // setValue updates errorText, whose observer (local field 14) sets bit 0x4000
                    // and writes the text back into searchInput on the next rebind;
                    // TextViewBindingAdapter.setText leaves the view alone when the text already
                    // matches, which stops this round trip from looping.
                    viewModelErrorText.setValue(searchInputText);
                }
            }
        }
    };
    /**
     * Pending-work bits: 0x1 through 0x10000 are the seventeen observed LiveData (field id n uses
     * bit 1 << n), 0x40000 means a new view model and 0x80000 means full refresh. Starting at -1
     * marks everything dirty until invalidateAll in the constructor narrows it to 0x80000.
     */
    public long mDirtyFlags = -1L;
    // views
    public final ConstraintLayout rootLayout;
    /**
     * Held here rather than in SearchFragmentBinding because executeBindings sets listeners and
     * state on these two views; both are taken from the bindings array in the constructor.
     */
    public final AppCompatImageView clearImage;
    public final FrameLayout backButtonContainer;

    static {
        // Slot numbers must match the indices read in the constructor, for example slot 21 is cast
        // to Barrier and slot 22 to ProgressBar.
        sViewsWithIds.put(R.id.statusBarPlaceHolder, 18);
        sViewsWithIds.put(R.id.webViewWrapperBack, 19);
        sViewsWithIds.put(R.id.webViewWrapper, 20);
        sViewsWithIds.put(R.id.guidePb, 21);
        sViewsWithIds.put(R.id.pbSearch, 22);
    }

    public SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 23 is the size of the bindings array: slots 0 to 17 for tagged views plus the five
        // id-mapped slots 18 to 22.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 2 goes to setView, which does nothing; id 3 is the view model.
        if (2 == variableId) {
            setView((View) variable);
        } else {
            // Any other id is reported as not handled, so the caller knows the variable does not
            // belong to this layout.
            if (3 != variableId) {
                return false;
            }
            setViewModel((SearchViewModel) variable);
        }
        return true;
    }

    @Override
    public void setViewModel(SearchViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40000 makes every block in executeBindings re-read from the new view model,
            // because every read mask includes 0xc0000.
            mDirtyFlags |= 0x40000L;
        }
        // Property id 3 is the same id that setVariable treats as the view model.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: the result is exactly the full-refresh bit, which every
            // read mask also covers, so any pending bits lose nothing.
            mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    public final boolean onChangeQueryText(MediatorLiveData<String> queryText, int fieldId) {
        // Only fieldId 0 (the LiveData value itself) dirties the binding; any other id returns
        // false and no rebind is scheduled. The same pattern repeats for every onChange method
        // below, each with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x8 belongs to local field 3, which feeds the text of deleteText.
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSuggestions(MutableLiveData<List<QuickSearchItem>> suggestions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x100 belongs to local field 8, the suggestion list bound into functionList.
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHistory(MutableLiveData<List<String>> history, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 belongs to local field 0, which rebinds historyLayout together with the
                // history item handler.
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHotspots(MutableLiveData<List<SearchHotspotBean>> hotspots, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeErrorText(MutableLiveData<String> errorText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLoading(MutableLiveData<Boolean> loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeEmptyState(MutableLiveData<Boolean> emptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x10000 belongs to local field 16; its read and apply masks use 0xd0000,
                // which is 0x80000 | 0x40000 | 0x10000.
                mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeCollected(MediatorLiveData<Boolean> collected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeVoiceEnabled(MutableLiveData<Boolean> voiceEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeShowHistory(MutableLiveData<Boolean> showHistory, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSubmitEnabled(MutableLiveData<Boolean> submitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHasResults(MediatorLiveData<Boolean> hasResults, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBusy(MediatorLiveData<Boolean> busy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeDeleteVisible(MediatorLiveData<Boolean> deleteVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeImageVisible(MutableLiveData<Boolean> imageVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHotspotVisible(MediatorLiveData<Boolean> hotspotVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLoadingOverlay(MutableLiveData<Boolean> loadingOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the same lock the onChange methods use, so a change that
        // arrives while views are being updated sets a fresh bit and is picked up by the next pass
        // instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into a local so every block in this pass uses the same view model even if
        // setViewModel runs meanwhile.
        SearchViewModel viewModel = mViewModel;
        boolean viewModelEmptyState;
        boolean viewModelSubmitEnabled;
        int viewModelDeleteVisibleVisibility;
        SearchClickHandler viewModelSearchClickHandler;
        DrawableSpec viewModelLeftDrawable;
        SubmitClickHandler viewModelSubmitClickHandler;
        boolean viewModelNotBusy;
        List<SearchHotspotBean> viewModelHotspots;
        String viewModelQueryText;
        boolean viewModelCollected;
        Boolean viewModelShowHistory;
        boolean viewModelImageVisible;
        boolean viewModelHotspotVisible;
        HistoryItemHandler viewModelHistoryItemHandler;
        ClearClickHandler viewModelClearClickHandler;
        VoiceClickHandler viewModelVoiceClickHandler;
        DrawableSpec viewModelRightDrawable;
        boolean viewModelLoadingOverlay;
        SearchViewModel.KeyHandler viewModelUrlKeyHandler;
        List<QuickSearchItem> viewModelSuggestions;
        HotspotClickHandler viewModelHotspotClickHandler;
        BackClickHandler viewModelBackClickHandler;
        List<String> viewModelHistory;
        ImageClickHandler viewModelImageClickHandler;
        boolean viewModelVoiceEnabled;
        DeleteClickHandler viewModelDeleteClickHandler;
        String viewModelErrorText;
        HistoryClickHandler viewModelHistoryClickHandler;
        boolean viewModelLoading;
        boolean viewModelNoResults;
        // 0xdffff covers bits 0x1 to 0x10000 plus 0x40000 and 0x80000; when none are set, the else
        // branch fills every local with its default and the guarded view updates below are
        // skipped.
        if ((0xdffffL & dirtyFlags) != 0L) {
            // The mask 0xc0001 is the history bit plus the view-model and full-refresh bits; every
            // read block below follows this shape with its own bit.
            if ((dirtyFlags & 0xc0001L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    // read viewModel.getHistory
                    data = viewModel.getHistory();
                    // read viewModel.getHistoryItemHandler
                    viewModelHistoryItemHandler = viewModel.getHistoryItemHandler();
                } else {
                    data = null;
                    viewModelHistoryItemHandler = null;
                }
                // Moves the observer for local field 0 onto this LiveData, replacing the one on a
                // previous view model's LiveData; a null here stops observing.
                updateLiveDataRegistration(0, data);
                if (data != null) {
                    viewModelHistory = (List<String>) data.getValue();
                } else {
                    viewModelHistory = null;
                }
            } else {
                viewModelHistory = null;
                viewModelHistoryItemHandler = null;
            }
            // Handlers and drawables are re-read only when the view model itself changes or on a
            // full refresh, since they are not LiveData and no observer can report a change to
            // them.
            if ((dirtyFlags & 0xc0000L) != 0L && viewModel != null) {
                HotspotClickHandler hotspotHandler = hotspotClickHandler;
                // Lazy creation: the first pass with a view model builds the handler, and later
                // passes reuse it.
                if (hotspotHandler == null) {
                    hotspotHandler = new HotspotClickHandler();
                    hotspotClickHandler = hotspotHandler;
                }
                // setPresenter returns the handler itself, because viewModel is non-null on this
                // path.
                viewModelHotspotClickHandler = hotspotHandler.setPresenter(viewModel);
                HistoryClickHandler historyHandler = historyClickHandler;
                if (historyHandler == null) {
                    historyHandler = new HistoryClickHandler();
                    historyClickHandler = historyHandler;
                }
                viewModelHistoryClickHandler = historyHandler.setPresenter(viewModel);
                SearchClickHandler searchHandler = searchClickHandler;
                if (searchHandler == null) {
                    searchHandler = new SearchClickHandler();
                    searchClickHandler = searchHandler;
                }
                viewModelSearchClickHandler = searchHandler.setPresenter(viewModel);
                ClearClickHandler clearHandler = clearClickHandler;
                if (clearHandler == null) {
                    clearHandler = new ClearClickHandler();
                    clearClickHandler = clearHandler;
                }
                viewModelClearClickHandler = clearHandler.setPresenter(viewModel);
                VoiceClickHandler voiceHandler = voiceClickHandler;
                if (voiceHandler == null) {
                    voiceHandler = new VoiceClickHandler();
                    voiceClickHandler = voiceHandler;
                }
                viewModelVoiceClickHandler = voiceHandler.setPresenter(viewModel);
                BackClickHandler backHandler = backClickHandler;
                if (backHandler == null) {
                    backHandler = new BackClickHandler();
                    backClickHandler = backHandler;
                }
                viewModelBackClickHandler = backHandler.setPresenter(viewModel);
                // read viewModel.getLeftDrawable
                viewModelLeftDrawable = viewModel.getLeftDrawable();
                ImageClickHandler imageHandler = imageClickHandler;
                if (imageHandler == null) {
                    imageHandler = new ImageClickHandler();
                    imageClickHandler = imageHandler;
                }
                viewModelImageClickHandler = imageHandler.setPresenter(viewModel);
                DeleteClickHandler deleteHandler = deleteClickHandler;
                if (deleteHandler == null) {
                    deleteHandler = new DeleteClickHandler();
                    deleteClickHandler = deleteHandler;
                }
                viewModelDeleteClickHandler = deleteHandler.setPresenter(viewModel);
                SubmitClickHandler submitHandler = this.submitClickHandler;
                if (submitHandler == null) {
                    submitHandler = new SubmitClickHandler();
                    this.submitClickHandler = submitHandler;
                }
                viewModelSubmitClickHandler = submitHandler.setPresenter(viewModel);
                // read viewModel.getRightDrawable
                viewModelRightDrawable = viewModel.getRightDrawable();
            } else {
                // Without a view model every click listener and drawable is null, which removes
                // the listeners from the views when the apply phase runs.
                viewModelSubmitClickHandler = null;
                viewModelRightDrawable = null;
                viewModelHotspotClickHandler = null;
                viewModelHistoryClickHandler = null;
                viewModelSearchClickHandler = null;
                viewModelClearClickHandler = null;
                viewModelImageClickHandler = null;
                viewModelDeleteClickHandler = null;
                viewModelVoiceClickHandler = null;
                viewModelBackClickHandler = null;
                viewModelLeftDrawable = null;
            }
            if ((dirtyFlags & 0xc0002L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getBusy();
                } else {
                    data = null;
                }
                // safeUnbox turns a null Boolean into false before the negation; example: busy
                // holding null gives safeUnbox(null) = false, then !false = true, so
                // clearTextButton is treated as not busy.
                updateLiveDataRegistration(1, data);
                // read !viewModel.getBusy.getValue()
                viewModelNotBusy = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null));
            } else {
                viewModelNotBusy = false;
            }
            if ((dirtyFlags & 0xc0004L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getHotspots();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(2, data);
                if (data != null) {
                    viewModelHotspots = (List<SearchHotspotBean>) data.getValue();
                } else {
                    viewModelHotspots = null;
                }
            } else {
                viewModelHotspots = null;
            }
            if ((dirtyFlags & 0xc0008L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getQueryText();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(3, data);
                if (data != null) {
                    viewModelQueryText = (String) data.getValue();
                } else {
                    viewModelQueryText = null;
                }
            } else {
                viewModelQueryText = null;
            }
            if ((dirtyFlags & 0xc0010L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getVoiceEnabled();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(4, data);
                // A null LiveData or null value both become false here, the same rule used by
                // every Boolean read below.
                viewModelVoiceEnabled = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelVoiceEnabled = false;
            }
            if ((dirtyFlags & 0xc0020L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getLoadingOverlay();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(5, data);
                viewModelLoadingOverlay = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelLoadingOverlay = false;
            }
            if ((dirtyFlags & 0xc0040L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getCollected();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(6, data);
                viewModelCollected = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelCollected = false;
            }
            if ((dirtyFlags & 0xc0080L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getShowHistory();
                    // read viewModel.getUrlKeyHandler
                    viewModelUrlKeyHandler = viewModel.getUrlKeyHandler();
                } else {
                    data = null;
                    viewModelUrlKeyHandler = null;
                }
                updateLiveDataRegistration(7, data);
                if (data != null) {
                    // Kept as a boxed Boolean, not unboxed, so a null value reaches
                    // SearchBindings.setOnKeyListener as null.
                    viewModelShowHistory = (Boolean) data.getValue();
                } else {
                    viewModelShowHistory = null;
                }
            } else {
                viewModelShowHistory = null;
                viewModelUrlKeyHandler = null;
            }
            if ((dirtyFlags & 0xc0100L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getSuggestions();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(8, data);
                if (data != null) {
                    viewModelSuggestions = (List<QuickSearchItem>) data.getValue();
                } else {
                    viewModelSuggestions = null;
                }
            } else {
                viewModelSuggestions = null;
            }
            if ((dirtyFlags & 0xc0200L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getHasResults();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(9, data);
                // read !viewModel.getHasResults.getValue()
                viewModelNoResults = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null));
            } else {
                viewModelNoResults = false;
            }
            if ((dirtyFlags & 0xc0400L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getHotspotVisible();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(10, data);
                viewModelHotspotVisible = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelHotspotVisible = false;
            }
            // Kept in a local because the same mask guards the read here and is checked again
            // inside this block.
            long deleteVisibleFlags = dirtyFlags & 0xc0800L;
            if (deleteVisibleFlags != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getDeleteVisible();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(11, data);
                boolean viewModelDeleteVisible = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (deleteVisibleFlags != 0L) {
                    dirtyFlags |= viewModelDeleteVisible ? 0x200000L : 0x100000L;
                }
                // read viewModel.getDeleteVisible.getValue() ? View.VISIBLE : View.GONE
                if (!viewModelDeleteVisible) {
                    viewModelDeleteVisibleVisibility = View.GONE;
                } else {
                    viewModelDeleteVisibleVisibility = View.VISIBLE;
                }
            } else {
                // 0 equals View.VISIBLE, but it is never applied, because scrollContainer is
                // updated only under the same mask that leads to the branch above.
                viewModelDeleteVisibleVisibility = 0;
            }
            if ((dirtyFlags & 0xc1000L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getImageVisible();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(12, data);
                viewModelImageVisible = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelImageVisible = false;
            }
            if ((dirtyFlags & 0xc2000L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getLoading();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(13, data);
                viewModelLoading = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelLoading = false;
            }
            if ((dirtyFlags & 0xc4000L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getErrorText();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(14, data);
                if (data != null) {
                    viewModelErrorText = (String) data.getValue();
                } else {
                    viewModelErrorText = null;
                }
            } else {
                viewModelErrorText = null;
            }
            if ((dirtyFlags & 0xc8000L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getSubmitEnabled();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(15, data);
                viewModelSubmitEnabled = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelSubmitEnabled = false;
            }
            if ((dirtyFlags & 0xd0000L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getEmptyState();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(16, data);
                viewModelEmptyState = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                viewModelEmptyState = false;
            }
        } else {
            // No relevant bit was set; defaults fill every local so the compiler sees them
            // assigned, and none of them is used because each apply step below is guarded by a
            // mask that this path did not match.
            viewModelHistoryClickHandler = null;
            viewModelSubmitClickHandler = null;
            viewModelSearchClickHandler = null;
            viewModelShowHistory = null;
            viewModelVoiceClickHandler = null;
            viewModelHistory = null;
            viewModelHistoryItemHandler = null;
            viewModelImageVisible = false;
            viewModelLoadingOverlay = false;
            viewModelVoiceEnabled = false;
            viewModelErrorText = null;
            viewModelUrlKeyHandler = null;
            viewModelImageClickHandler = null;
            viewModelQueryText = null;
            viewModelHotspots = null;
            viewModelSuggestions = null;
            viewModelNoResults = false;
            viewModelHotspotVisible = false;
            viewModelLoading = false;
            viewModelCollected = false;
            viewModelRightDrawable = null;
            viewModelDeleteClickHandler = null;
            viewModelHotspotClickHandler = null;
            viewModelBackClickHandler = null;
            viewModelClearClickHandler = null;
            viewModelSubmitEnabled = false;
            viewModelDeleteVisibleVisibility = 0;
            viewModelEmptyState = false;
            viewModelNotBusy = false;
            viewModelLeftDrawable = null;
        }
        // Apply phase: each view update runs only when its source bit, or the view-model or
        // full-refresh bit, is set, so unchanged views are not touched.
        if ((dirtyFlags & 0xc1000L) != 0L) {
            ViewBindingsKt.isVisibleOrGone(this.contentLayout, viewModelImageVisible);
        }
        if ((dirtyFlags & 0xc0020L) != 0L) {
            ViewBindingsKt.shouldMoveSelectionToEnd(this.searchInput, viewModelLoadingOverlay);
        }
        if ((dirtyFlags & 0xc4000L) != 0L) {
            // Writes errorText into the same EditText whose watcher writes the typed text back
            // into errorText; see the inverse listener at the top.
            TextViewBindingAdapter.setText(this.searchInput, viewModelErrorText);
        }
        if ((dirtyFlags & 0xc0010L) != 0L) {
            ViewBindingsKt.isVisibleOrHide(this.searchInput, viewModelVoiceEnabled);
            ViewBindingsKt.isVisibleOrHide(this.backButtonContainer, viewModelVoiceEnabled);
        }
        if ((dirtyFlags & 0xc0080L) != 0L) {
            // The key listener needs both the handler and the showHistory value, so a change to
            // either rebinds it.
            SearchBindings.setOnKeyListener(this.searchInput, viewModelUrlKeyHandler, viewModelShowHistory);
        }
        if ((0x80000L & dirtyFlags) != 0L) {
            // Installed only on the full-refresh bit, which the constructor sets, so the watcher
            // is attached once and not again for each view model.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, textChangedCallback);
        }
        if ((dirtyFlags & 0xc0001L) != 0L) {
            // History entries and their item handler are passed together; with no view model both
            // are null.
            SearchBindings.bindHistory(this.historyLayout, viewModelHistory, viewModelHistoryItemHandler);
        }
        if ((dirtyFlags & 0xc0000L) != 0L) {
            // Nine views get listeners in one block because all of them depend only on the view
            // model reference; a null view model clears all nine.
            this.searchArea.setOnClickListener(viewModelSearchClickHandler);
            this.voiceButton.setOnClickListener(viewModelVoiceClickHandler);
            this.submitButton.setOnClickListener(viewModelSubmitClickHandler);
            this.imageButton.setOnClickListener(viewModelImageClickHandler);
            this.historyButton.setOnClickListener(viewModelHistoryClickHandler);
            this.clearImage.setOnClickListener(viewModelClearClickHandler);
            this.backButtonContainer.setOnClickListener(viewModelBackClickHandler);
            this.hotspotArea.setOnClickListener(viewModelHotspotClickHandler);
            this.deleteText.setOnClickListener(viewModelDeleteClickHandler);
            ViewBindingsKt.setCustomDrawable(this.searchTextButton, viewModelRightDrawable, null, null, null);
            ViewBindingsKt.setCustomDrawable(this.clearTextButton, viewModelLeftDrawable, null, null, null);
        }
        if ((dirtyFlags & 0xc0040L) != 0L) {
            SearchBindings.setIsCollected(this.voiceButton, viewModelCollected);
        }
        if ((dirtyFlags & 0xc2000L) != 0L) {
            ViewBindingsKt.isVisibleOrGone(this.historyButton, viewModelLoading);
            ViewBindingsKt.isVisibleOrGone(this.deleteText, viewModelLoading);
        }
        if ((0xc0400L & dirtyFlags) != 0L) {
            // The clearImage view gets two bindings: its active state follows hotspotVisible here,
            // and its visibility follows the absence of results below.
            HistoryIconsKt.setIsActive(this.clearImage, viewModelHotspotVisible);
        }
        if ((0xc0200L & dirtyFlags) != 0L) {
            ViewBindingsKt.isVisibleOrGone(this.clearImage, viewModelNoResults);
            ViewBindingsKt.isVisibleOrGone(this.searchTextButton, viewModelNoResults);
        }
        if ((dirtyFlags & 0xc0100L) != 0L) {
            SearchBindings.bindFunctionSearch(this.functionList, viewModelSuggestions);
        }
        if ((0xc8000L & dirtyFlags) != 0L) {
            // functionList gets its items from suggestions above and its visibility from
            // submitEnabled here, each under its own bit.
            ViewBindingsKt.isVisibleOrGone(this.functionList, viewModelSubmitEnabled);
        }
        if ((dirtyFlags & 0xc0004L) != 0L) {
            SearchBindings.bindData(this.hotspotList, viewModelHotspots);
        }
        if ((0xc0800L & dirtyFlags) != 0L) {
            this.scrollContainer.setVisibility(viewModelDeleteVisibleVisibility);
        }
        if ((0xd0000L & dirtyFlags) != 0L) {
            ViewBindingsKt.isVisibleOrGone(this.hotspotArea, viewModelEmptyState);
        }
        if ((dirtyFlags & 0xc0008L) != 0L) {
            // deleteText shows queryText, while its visibility follows loading and its click
            // listener is the delete handler.
            TextViewBindingAdapter.setText(this.deleteText, viewModelQueryText);
        }
        if ((dirtyFlags & 0xc0002L) != 0L) {
            ViewBindingsKt.isVisibleOrGone(this.clearTextButton, viewModelNotBusy);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit, including one set after executeBindings took its snapshot, means a
        // rebind is still due.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers must match the ids given to updateLiveDataRegistration in
        // executeBindings; an id with no case returns false and triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeHistory((MutableLiveData) object, fieldId);
            case 1:
                return onChangeBusy((MediatorLiveData) object, fieldId);
            case 2:
                return onChangeHotspots((MutableLiveData) object, fieldId);
            case 3:
                return onChangeQueryText((MediatorLiveData) object, fieldId);
            case 4:
                return onChangeVoiceEnabled((MutableLiveData) object, fieldId);
            case 5:
                return onChangeLoadingOverlay((MutableLiveData) object, fieldId);
            case 6:
                return onChangeCollected((MediatorLiveData) object, fieldId);
            case 7:
                return onChangeShowHistory((MutableLiveData) object, fieldId);
            case 8:
                return onChangeSuggestions((MutableLiveData) object, fieldId);
            case 9:
                return onChangeHasResults((MediatorLiveData) object, fieldId);
            case 10:
                return onChangeHotspotVisible((MediatorLiveData) object, fieldId);
            case 11:
                return onChangeDeleteVisible((MediatorLiveData) object, fieldId);
            case 12:
                return onChangeImageVisible((MutableLiveData) object, fieldId);
            case 13:
                return onChangeLoading((MutableLiveData) object, fieldId);
            case 14:
                return onChangeErrorText((MutableLiveData) object, fieldId);
            case 15:
                return onChangeSubmitEnabled((MutableLiveData) object, fieldId);
            case 16:
                return onChangeEmptyState((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    public SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of local fields the base class tracks, one for each observed LiveData
        // with ids 0 to 16; the casts pick each view from its slot in the bindings array.
        super(bindingComponent, root, 17, (ConstraintLayout) bindings[13], (EditText) bindings[1], (FlowLayout) bindings[11], (Barrier) bindings[21],
                (AppCompatImageView) bindings[14], (AppCompatImageView) bindings[16], (AppCompatImageView) bindings[17],
                (AppCompatImageView) bindings[15], (AppCompatImageView) bindings[5], (ProgressBar) bindings[22], (RecyclerView) bindings[12],
                (RecyclerView) bindings[8], (ScrollView) bindings[6], (View) bindings[18], (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[7], (FrameLayout) bindings[20],
                (FrameLayout) bindings[19]);
        // Clears the binding tags that mapBindings used to find these views, so the tags do not
        // stay on the live views.
        contentLayout.setTag(null);
        searchInput.setTag(null);
        historyLayout.setTag(null);
        searchArea.setTag(null);
        voiceButton.setTag(null);
        submitButton.setTag(null);
        imageButton.setTag(null);
        historyButton.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        clearImage = (AppCompatImageView) bindings[10];
        clearImage.setTag(null);
        backButtonContainer = (FrameLayout) bindings[2];
        backButtonContainer.setTag(null);
        functionList.setTag(null);
        hotspotList.setTag(null);
        scrollContainer.setTag(null);
        hotspotArea.setTag(null);
        deleteText.setTag(null);
        searchTextButton.setTag(null);
        clearTextButton.setTag(null);
        // Attaches this binding to the root view so the framework can look it up from that view
        // later.
        setRootTag(root);
        // Schedules the first full pass, which also installs the text watcher on searchInput.
        invalidateAll();
    }

    /**
     * Variable id 2 arrives here from setVariable and is not used in any binding.
     */
    public void setView(View view) {}

    // Listener Stub Implementations
    public static class SubmitClickHandler implements View.OnClickListener {
        /**
         * Each handler below has this same shape: a cached presenter plus an onClick that forwards
         * to exactly one SearchViewModel method.
         */
        public SearchViewModel presenter;

        public SubmitClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            // Returning null for a null view model lets the caller pass the result straight to
            // setOnClickListener and so clear the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The presenter is non-null whenever this listener is attached, because
            // executeBindings sets it only after the view model has been checked for null.
            presenter.onSubmit(view);
        }
    }

    public static class DeleteClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public DeleteClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The delete handler forwards to onClearHistory; it is attached to deleteText.
            presenter.onClearHistory(view);
        }
    }

    public static class ImageClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public ImageClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Attached to imageButton.
            presenter.onImageClick(view);
        }
    }

    public static class BackClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public BackClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Attached to backButtonContainer, the FrameLayout stored in this class.
            presenter.onBackClick(view);
        }
    }

    public static class VoiceClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public VoiceClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Attached to voiceButton, whose collected state is bound separately from the
            // collected LiveData.
            presenter.onVoiceInputClick(view);
        }
    }

    public static class ClearClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public ClearClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Attached to clearImage, one of the two views stored in this class.
            presenter.onClearClick(view);
        }
    }

    public static class SearchClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public SearchClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Attached to searchArea.
            presenter.onSearchClick(view);
        }
    }

    public static class HistoryClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public HistoryClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Attached to historyButton.
            presenter.onHistoryClick(view);
        }
    }

    public static class HotspotClickHandler implements View.OnClickListener {
        public SearchViewModel presenter;

        public HotspotClickHandler setPresenter(SearchViewModel value) {
            presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Attached to hotspotArea, whose visibility follows emptyState.
            presenter.onHotspotClick(view);
        }
    }
}
