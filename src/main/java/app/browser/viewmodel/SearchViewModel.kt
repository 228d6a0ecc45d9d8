/*
 * Drives the search screen through three modes, kept in BrowserSession: search home, quick-search
 * suggestions and browsing. Each state routes MSG_SHOW to show(), which records the mode and
 * toggles the LiveData the layout binds to. Typing in the input (errorText) moves between the home
 * and the suggestions. submit, openUrl and openQuickSearch build a URL, switch to browsing and ask
 * the attached PageHost to load it. The web view reports back through onPageStarted, onPageTitle
 * and onPageFinished, which act only while browsing. Repository calls run in viewModelScope and
 * copy SearchRepository's cached lists into the LiveData once they finish.
 */
package app.browser.viewmodel

import android.os.Message
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.browser.state.BrowseState
import app.browser.state.BrowserSession
import app.browser.state.FunSearchState
import app.browser.state.HotspotState
import app.config.StoreRegistry
import app.recycler.MortiseViewModel
import app.search.adapter.HistoryItemHandler
import app.search.repo.SearchRepository
import app.ui.binding.DrawableSpec
import app.util.dpToPxInt
import app.util.isValidUrl
import com.bravonix.browser.R
import com.bravonix.browser.module.search.bean.SearchHotspotBean
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import search.config.quick.QuickSearchItem
import search.config.quick.QuickSearchUrlItem
import search.config.quick.QuickSearchVideoItem
import java.net.URLEncoder

/**
 * The search page: search home (history chips, hot keywords), quick-search suggestions while
 * typing, and the web page. BrowserSession holds which of the three is shown; each value below is
 * named for its slot in SearchFragmentBindingImpl, the comment says what it drives there.
 */
class SearchViewModel(startMode: Int, browseInitUrl: String) : MortiseViewModel() {

    /**
     * What the view model asks of the screen that hosts the web view.
     */
    interface PageHost {
        fun loadPage(url: String)

        /** Steps back in the web view's history; false when there is none. */
        fun goBackInPage(): Boolean

        fun closePage()

        fun showMenu()

        fun openCollections()
    }

    /** Enter in the search input submits its text. */
    inner class KeyHandler {
        fun onEnter(view: EditText): Boolean {
            submit(view.text.toString())
            return true
        }
    }

    private val settings = StoreRegistry.browserSettings
    /**
     * attach sets the host, and detach or onCleared clears it. Every call through it is null-safe,
     * so a page opened while no screen is attached is only kept in pageUrl, and attach loads it
     * later.
     */
    private var host: PageHost? = null

    /** The page shown or being loaded; null on the search home. */
    var pageUrl: String? = if (startMode == 1 && browseInitUrl.isNotBlank()) browseInitUrl else null
        private set

    /** JSON read by the injected script through getCurrentInfo: {ss: [{s, n}], bu, su}. */
    @Volatile
    var currentInfo: String = "{}"
        private set

    /**
     * Holds the mode that show() last applied. The view model starts in browsing only when a start
     * URL was accepted; startMode 1 with a blank URL starts on the search home.
     */
    private var mode = if (pageUrl != null) MODE_BROWSE else MODE_HOTSPOT

    /** History chips. */
    val history = MutableLiveData<List<String>>(SearchRepository.historyData.value)

    /** Hot keyword rows. */
    val hotspots = MutableLiveData<List<SearchHotspotBean>>()

    /** Hides the hot-keyword heading (clearTextButton): true when there are no hot keywords. */
    val busy = MediatorLiveData<Boolean>().apply { addSource(hotspots) { value = it.isNullOrEmpty() } }

    /** Shows the refresh text of the hot keywords (hotspotArea). */
    val emptyState = MutableLiveData(false)

    /** Hides the history heading and its delete icon: true when there is no history. */
    val hasResults = MediatorLiveData<Boolean>().apply { addSource(history) { value = it.isNullOrEmpty() } }

    /** The delete-history icon is active while there is history. */
    val hotspotVisible = MediatorLiveData<Boolean>().apply { addSource(history) { value = !it.isNullOrEmpty() } }

    /** Shows the chips' scroll container while there is history. */
    val deleteVisible = MediatorLiveData<Boolean>().apply { addSource(history) { value = !it.isNullOrEmpty() } }

    /** Quick-search rows. */
    val suggestions = MutableLiveData<List<QuickSearchItem>>(SearchRepository.functionSearchData.value)

    /** The page title in the page bar (deleteText). */
    val queryText = MediatorLiveData<String>()

    /** The collect star. */
    val collected = MediatorLiveData<Boolean>()

    /** The search input's text, both ways. */
    val errorText = MutableLiveData("")

    /** The search input and its back button are displayed (not browsing). */
    val voiceEnabled = MutableLiveData(true)

    /** The search panel over the web view is shown (not browsing). */
    val imageVisible = MutableLiveData(true)

    /** The input has focus and the keyboard (not browsing). */
    val showHistory = MutableLiveData(true)

    /** The caret goes to the end of the input (not browsing). */
    val loadingOverlay = MutableLiveData(true)

    /** The page bar (title, collections button) is shown (browsing). */
    val loading = MutableLiveData(false)

    /** The quick-search list is shown (typing). */
    val submitEnabled = MutableLiveData(false)

    val historyItemHandler = HistoryItemHandler { submit(it) }
    val urlKeyHandler = KeyHandler()
    val leftDrawable = DrawableSpec(R.drawable.ic_hotspot_hot, 16.dpToPxInt.toInt(), 16.dpToPxInt.toInt())
    val rightDrawable = DrawableSpec(R.drawable.ic_mine_history, 16.dpToPxInt.toInt(), 16.dpToPxInt.toInt())

    /**
     * Each state answers MSG_SHOW through show() with its own mode. The last argument is 1 when a
     * start page was accepted and 0 otherwise.
     */
    private val session = BrowserSession.create(
        object : HotspotState() {
            override fun processMessage(message: Message?) = show(message, MODE_HOTSPOT)
        },
        object : FunSearchState() {
            override fun processMessage(message: Message?) = show(message, MODE_FUNSEARCH)
        },
        object : BrowseState() {
            override fun processMessage(message: Message?) = show(message, MODE_BROWSE)
        },
        if (pageUrl != null) 1 else 0
    )

    /** Typing moves between the search home and the suggestions. */
    private val inputObserver = Observer<String?> { text ->
        if (mode != MODE_BROWSE && text != pageUrl) {
            val target = if (text.isNullOrBlank()) MODE_HOTSPOT else MODE_FUNSEARCH
            if (target != mode) switchTo(target)
        }
    }

    init {
        session.sendMessage(MSG_SHOW)
        // observeForever delivers the current empty text at once. That changes nothing, because
        // the starting mode is either browsing (ignored) or already the home. onCleared removes
        // the observer.
        errorText.observeForever(inputObserver)
        pageUrl?.let { queryText.value = it }
        setHotspots(SearchRepository.hotspotData.value)
        loadHotspots()
        loadSuggestions()
        // Values that a sync brings while the page is open show at once.
        StoreRegistry.onlineStore.searchKeywords.observe(mortise) { loadHotspots() }
        StoreRegistry.onlineStore.quickSearchConfig.observe(mortise) { loadSuggestions() }
    }

    /**
     * The screen is ready: a page already chosen (mode 1, or one kept across a rebuild) loads.
     */
    fun attach(host: PageHost) {
        this.host = host
        pageUrl?.let { host.loadPage(it) }
        refreshCollected()
    }

    fun detach(host: PageHost) {
        // Only the host that attached is cleared, so a late detach from an old screen, after a new
        // screen has attached, leaves the new host in place.
        if (this.host === host) this.host = null
    }

    /**
     * A URL opens as is; other text is searched with the chosen engine and kept in the history.
     * Blank text does nothing.
     */
    fun submit(text: String?) {
        // "  hello world " trims to "hello world". If isValidUrl rejects it, the page opened is
        // the engine's base URL followed by "hello+world", because URLEncoder turns spaces into
        // plus signs.
        val input = text?.trim().orEmpty()
        if (input.isEmpty()) return
        if (input.isValidUrl()) {
            openUrl(input)
            return
        }
        openUrl(settings.getSearchBaseUrl() + URLEncoder.encode(input, "UTF-8"))
        // History is saved after the page is requested. The chips are refreshed from the
        // repository's cache once the save has finished.
        viewModelScope.launch {
            SearchRepository.addHistory(input)
            history.value = SearchRepository.historyData.value
        }
    }

    fun openUrl(url: String) {
        pageUrl = url
        queryText.value = url
        switchTo(MODE_BROWSE)
        host?.loadPage(url)
        refreshCollected()
    }

    /**
     * A URL item opens its URL with the keyword put in for {{keyword}}; a video item searches the
     * keyword on its enabled sites, which the injected script then marks (currentInfo).
     */
    fun openQuickSearch(item: QuickSearchItem) {
        val keyword = errorText.value?.trim().orEmpty()
        val encoded = URLEncoder.encode(keyword, "UTF-8")
        when (item) {
            is QuickSearchUrlItem -> openUrl(item.url.replace("{{keyword}}", encoded))
            is QuickSearchVideoItem -> {
                // Only the enabled sites go into both currentInfo and the site: filter, so the
                // script marks exactly the sites that were searched.
                val sites = item.data.sites.filter { it.enabled }
                // This is written before the page loads, so the injected script finds this query's
                // sites when the new page reads it. The field is @Volatile, so a read from another
                // thread sees the new string.
                currentInfo = JSONObject()
                    .put("ss", JSONArray(sites.map { JSONObject().put("s", it.domain).put("n", it.name) }))
                    .put("bu", BING_SEARCH + encoded)
                    .put("su", settings.getSearchBaseUrl() + encoded)
                    .toString()
                // Keyword "cat" with enabled sites x and y gives "cat site:x OR site:y". With no
                // enabled site the query is "cat ", and trim removes the trailing space.
                val query = "$keyword " + sites.joinToString(" OR ") { "site:" + it.domain }
                openUrl(BING_SEARCH + URLEncoder.encode(query.trim(), "UTF-8"))
            }
        }
    }

    fun onPageStarted(url: String) {
        // Page events are ignored outside browsing: the page stays loaded behind the search panel,
        // and its events must not overwrite the title, pageUrl or star in the meantime.
        if (mode != MODE_BROWSE) return
        pageUrl = url
        queryText.value = url
        refreshCollected()
    }

    fun onPageTitle(title: String?) {
        if (mode == MODE_BROWSE && !title.isNullOrBlank()) queryText.value = title
    }

    fun onPageFinished(url: String, title: String?) {
        if (mode != MODE_BROWSE) return
        viewModelScope.launch { SearchRepository.addBrowseHistory(url, title) }
    }

    /**
     * Back: the web page's own history first, then from the page to the search home, and from
     * editing the address back to its page. False when there is nothing left: close the page.
     */
    fun back(): Boolean {
        // The cases are checked in order. While browsing with page history, the web view steps
        // back. While browsing without it, the page is dropped and the home shows. On the home or
        // the suggestions with a page kept behind, browsing resumes. Otherwise back() returns
        // false.
        return when {
            mode == MODE_BROWSE && host?.goBackInPage() == true -> true
            mode == MODE_BROWSE -> {
                pageUrl = null
                queryText.value = ""
                collected.value = false
                // Emptying the input fires the input observer while the mode is still browsing, so
                // the observer ignores it and switchTo shows the home.
                errorText.value = ""
                switchTo(MODE_HOTSPOT)
                true
            }
            pageUrl != null -> {
                switchTo(MODE_BROWSE)
                true
            }
            else -> false
        }
    }

    fun onSubmit(view: View) {
        submit(errorText.value)
    }

    fun onBackClick(view: View) {
        if (!back()) host?.closePage()
    }

    /** A new search: empties the input and shows the search home; a page stays behind it. */
    fun onSearchClick(view: View) {
        // While browsing, the observer ignores the emptied input, so this check makes the switch.
        // pageUrl is kept, so back() later resumes the page.
        errorText.value = ""
        if (mode != MODE_HOTSPOT) switchTo(MODE_HOTSPOT)
    }

    /** The page title: edit the page's address. */
    fun onClearHistory(view: View) {
        // Setting the address while still browsing is ignored by the observer, and the text then
        // equals pageUrl, so the home opens with the address ready to edit. Because pageUrl
        // remains, back() resumes the page.
        errorText.value = pageUrl
        switchTo(MODE_HOTSPOT)
    }

    /** The delete-history icon. */
    fun onClearClick(view: View) {
        SearchRepository.clearSearchHistoryCache()
        history.value = emptyList()
    }

    fun onHistoryClick(view: View) {
        host?.openCollections()
    }

    fun onImageClick(view: View) {
        host?.showMenu()
    }

    /** The collect star adds the page to the collections or removes it. */
    fun onVoiceInputClick(view: View) {
        val url = pageUrl ?: return
        viewModelScope.launch {
            // After the add or remove, the star is set from a fresh query instead of being
            // flipped, so it matches what the repository holds.
            if (collected.value == true) {
                SearchRepository.removeCollection(url)
            } else {
                SearchRepository.addCollection(url, queryText.value)
            }
            collected.value = SearchRepository.queryIfCollected(url)
        }
    }

    /** The refresh text fetches the hot keywords again. */
    fun onHotspotClick(view: View) {
        loadHotspots()
    }

    private fun loadHotspots() {
        viewModelScope.launch {
            SearchRepository.fetchSearchHotspot()
            setHotspots(SearchRepository.hotspotData.value)
        }
    }

    private fun loadSuggestions() {
        viewModelScope.launch {
            SearchRepository.fetchFunctionSearch()
            suggestions.value = SearchRepository.functionSearchData.value
        }
    }

    private fun setHotspots(list: List<SearchHotspotBean>) {
        hotspots.value = list
        emptyState.value = list.isNotEmpty()
    }

    private fun refreshCollected() {
        val url = pageUrl
        viewModelScope.launch {
            collected.value = url != null && SearchRepository.queryIfCollected(url)
        }
    }

    private fun switchTo(target: Int) {
        // The mode message must come first. MSG_SHOW is handled by whichever state is current, so
        // sending it after the switch makes the target state apply its flags.
        session.sendMessage(target)
        session.sendMessage(MSG_SHOW)
    }

    /**
     * MSG_SHOW reaches the current state first: it sets what that state shows. Other messages go
     * on to BrowserSession's switching parent.
     */
    private fun show(message: Message?, state: Int): Boolean {
        if (message?.what != MSG_SHOW) return false
        mode = state
        val browsing = state == MODE_BROWSE
        voiceEnabled.update(!browsing)
        imageVisible.update(!browsing)
        showHistory.update(!browsing)
        loadingOverlay.update(!browsing)
        loading.update(browsing)
        // For the suggestions, browsing is false: the input, panel, focus and caret flags are
        // true, the page bar is false and the list is true. The home differs only in the list
        // being false.
        submitEnabled.update(state == MODE_FUNSEARCH)
        return true
    }

    /** Only a change is set, so the input's focus and keyboard are not requested again. */
    private fun <T> MutableLiveData<T>.update(newValue: T) {
        if (value != newValue) value = newValue
    }

    override fun onCleared() {
        // observeForever is not tied to a lifecycle, so the input observer must be removed here or
        // it would outlive the view model.
        errorText.removeObserver(inputObserver)
        host = null
        super.onCleared()
    }

    companion object {
        const val MSG_SHOW = 0
        const val MODE_HOTSPOT = 1
        const val MODE_FUNSEARCH = 2
        const val MODE_BROWSE = 3
        const val BING_SEARCH = "https://www.bing.com/search?q="
    }
}
