package app.search.viewmodel

import androidx.lifecycle.ViewModel

/**
 * View model of the in-app web page (activity_common_web). The page keeps its state in the web view.
 */
class CommonWebViewModel : ViewModel()
