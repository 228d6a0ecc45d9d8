/*
 * Abstract data-binding base for the search page. The generated subclass passes every view of the
 * layout to the constructor, which keeps most of them as public final fields. The fragment can
 * then reach the input, buttons, lists, progress bar and web view wrapper without findViewById.
 * setViewModel is the one abstract member, left to the subclass that knows which views the
 * SearchViewModel feeds.
 */
package app.search.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.viewmodel.SearchViewModel;
import com.nex3z.flowlayout.FlowLayout;

/**
 * Binding for the search page (search_fragment): the search panel, the web view wrapper and its
 * progress bar, bound to a SearchViewModel.
 */
public abstract class SearchFragmentBinding extends ViewDataBinding {

    public final ConstraintLayout contentLayout;

    public final EditText searchInput;

    /**
     * FlowLayout places its children in rows and starts a new row when one is full, so it can take
     * any number of history entries.
     */
    public final FlowLayout historyLayout;

    public final AppCompatImageView searchArea;

    public final AppCompatImageView voiceButton;

    public final AppCompatImageView submitButton;

    public final AppCompatImageView imageButton;

    public final AppCompatImageView historyButton;

    public final ProgressBar pbSearch;

    public final RecyclerView functionList;

    public final RecyclerView hotspotList;

    public final ScrollView scrollContainer;

    public final View statusBarPlaceHolder;

    public final AppCompatTextView hotspotArea;

    public final AppCompatTextView deleteText;

    public final AppCompatTextView searchTextButton;

    public final AppCompatTextView clearTextButton;

    public final FrameLayout webViewWrapper;

    /**
     * Set this through setViewModel so that its dirty bit is raised and the views rebind.
     */
    protected SearchViewModel mViewModel;

    /**
     * The arguments are positional and many neighbours share a type, such as the five
     * AppCompatImageView in a row and the four AppCompatTextView. A swap in the caller therefore
     * still compiles but binds the wrong views.
     */
    public SearchFragmentBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout contentLayout,
                                 EditText searchInput, FlowLayout historyLayout, Barrier guidePb, AppCompatImageView searchArea,
                                 AppCompatImageView voiceButton, AppCompatImageView submitButton, AppCompatImageView imageButton,
                                 AppCompatImageView historyButton, ProgressBar pbSearch, RecyclerView functionList,
                                 RecyclerView hotspotList, ScrollView scrollContainer, View statusBarPlaceHolder,
                                 AppCompatTextView hotspotArea, AppCompatTextView deleteText, AppCompatTextView searchTextButton,
                                 AppCompatTextView clearTextButton, FrameLayout webViewWrapper, FrameLayout webViewWrapperBack) {
        // localFieldCount is the number of observables the subclass watches; this class only
        // forwards it.
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.historyLayout = historyLayout;
        this.searchArea = searchArea;
        this.voiceButton = voiceButton;
        this.submitButton = submitButton;
        this.imageButton = imageButton;
        this.historyButton = historyButton;
        this.pbSearch = pbSearch;
        this.functionList = functionList;
        this.hotspotList = hotspotList;
        this.scrollContainer = scrollContainer;
        this.statusBarPlaceHolder = statusBarPlaceHolder;
        this.hotspotArea = hotspotArea;
        this.deleteText = deleteText;
        this.searchTextButton = searchTextButton;
        this.clearTextButton = clearTextButton;
        this.webViewWrapper = webViewWrapper;
    }

    /**
     * The layout observes LiveData inside the view model only once the binding has a lifecycle
     * owner, so callers also set lifecycleOwner.
     */
    public abstract void setViewModel(SearchViewModel viewModel);
}
