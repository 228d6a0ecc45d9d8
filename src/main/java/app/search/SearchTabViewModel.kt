/*
 * Keeps the search tab's shortcut list in LiveData, built from the online store's homepage
 * shortcuts and rebuilt whenever that value changes. It also opens the search screen on tap.
 */
package app.search

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.StoreRegistry
import app.recycler.MortiseViewModel
import app.mine.ShortcutBean
import com.bravonix.browser.module.search.view.SearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchTabViewModel : MortiseViewModel() {
    val searchShortcutData = MutableLiveData<List<ShortcutBean>>(emptyList())

    init {
        updateShortcut()
        // The init call above fills the list once, and this observer reloads it on every later
        // change.
        StoreRegistry.onlineStore.homepageShortcuts.observe(mortise) {
            updateShortcut()
        }
    }

    fun onSearchClick(view: View) {
        SearchActivity.start(view.context)
    }

    private suspend fun getShortcuts(): List<ShortcutBean> {
        return withContext(Dispatchers.IO) {
            // A missing value or item list gives an empty list. Each item also serves as the
            // bean's action, and iconRes stays null.
            StoreRegistry.onlineStore.homepageShortcuts.value?.items?.map {
                // Null icon becomes an empty icon string and null title an empty title.
                ShortcutBean(it.icon ?: "", null, it.title ?: "", it)
            } ?: emptyList()
        }
    }

    private fun updateShortcut() {
        viewModelScope.launch {
            // The assignment runs in viewModelScope after the IO switch returns, which puts it on
            // the main thread.
            searchShortcutData.value = getShortcuts()
        }
    }
}
