/*
 * Builds a SearchViewModel from the start mode and initial url, whatever modelClass is asked for.
 */
package app.browser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BrowseViewModelFactory(val startMode: Int,val browseInitUrl: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(startMode,browseInitUrl) as T
    }
}
