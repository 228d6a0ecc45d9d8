/*
 * Drives the collection tab's toolbar and inner pager from two pieces of state, select mode and
 * page, and forwards actions to SearchRepository on viewModelScope. The derived LiveData follow
 * that state: isMenuVisible needs both, isLoading mirrors select mode, isSearchVisible is its
 * inverse, and isHistoryEmpty tracks the repository's selected count. Changing select mode flips
 * the flag at once and updates the stored flags in the background.
 */
package app.search

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.repo.SearchRepository
import kotlinx.coroutines.launch

/**
 * Toolbar of the collections tab (fragment_tab_collection). Outside select mode it shows edit
 * (leftIcon, collections page only), history (rightIcon) and clear (clearButton); in select mode it
 * shows cancel (titleText) and delete (subtitleText, active while a row is checked).
 */
class TabCollectionViewModel : ViewModel() {

    /**
     * Select mode of the collections page: rows show check boxes and a tap toggles a check.
     */
    val isTabSelected = MutableLiveData(false)

    /**
     * Page of the inner pager: 0 collections, 1 browse history. The fragment moves the pager to it.
     */
    val page = MutableLiveData(0)

    val isLoading: LiveData<Boolean> = isTabSelected

    val isSearchVisible: LiveData<Boolean> = Transformations.map(isTabSelected) { !it }

    /**
     * True while at least one row is checked. For example, a count of 2 gives true and 0 gives
     * false.
     */
    val isHistoryEmpty: LiveData<Boolean> =
        Transformations.map(SearchRepository.observeSelectedCount()) { it > 0 }

    val isMenuVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Recomputed when either source changes. Page 1, or select mode on, hides the menu; page 0
        // outside select mode shows it. A null select flag counts as off.
        val update = { value = isTabSelected.value != true && page.value == 0 }
        addSource(isTabSelected) { update() }
        addSource(page) { update() }
    }

    init {
        // The select flags live in the Collection table and may be left over from an earlier run.
        viewModelScope.launch {
            SearchRepository.disableSelectMode()
        }
    }

    fun onMenuClick(view: View) = setSelectMode(true)

    fun onBackClick(view: View) = setSelectMode(false)

    fun onSearchClick(view: View) {
        viewModelScope.launch {
            // Deletes the checked collections and leaves select mode as it is.
            SearchRepository.deleteSelectedCollections()
        }
    }

    /**
     * Empties the list of the page shown, and that list only.
     */
    fun onClearClick(view: View) {
        // The page is read before launching, so a page change while the coroutine waits cannot
        // switch which list is cleared.
        val historyPage = page.value == 1
        viewModelScope.launch {
            if (historyPage) {
                SearchRepository.clearBrowseHistory()
            } else {
                SearchRepository.clearCollections()
            }
        }
    }

    fun onHistoryClick(view: View) {
        page.value = 1
    }

    /**
     * Called by the fragment when the inner pager changes page; leaving a page ends select mode.
     */
    fun onPageSelected(position: Int) {
        page.value = position
        setSelectMode(false)
    }

    private fun setSelectMode(selectMode: Boolean) {
        // An unchanged mode returns early, so repeated taps and onPageSelected outside select mode
        // do not reach the repository.
        if (isTabSelected.value == selectMode) return
        isTabSelected.value = selectMode
        viewModelScope.launch {
            // Turning it off also clears the checks.
            if (selectMode) SearchRepository.enableSelectMode() else SearchRepository.disableSelectMode()
        }
    }
}
