package app.search

import androidx.lifecycle.ViewModel

/**
 * View model of the mine tab (fragment_tab_mine). The rows carry their own click handlers.
 */
class TabMineViewModel : ViewModel()
