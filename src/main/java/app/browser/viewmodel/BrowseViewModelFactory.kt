package app.browser.viewmodel

import d.p.b0
import d.p.e0

class BrowseViewModelFactory(val tabId: Int,val browseInitUrl: String) : e0.b {
    /**
     * modelClass is ignored and a SearchViewModel is always built, so only request that type.
     */
    override fun <T : b0> a(modelClass: Class<T>): T {
        return SearchViewModel(tabId,browseInitUrl) as T
    }
}
