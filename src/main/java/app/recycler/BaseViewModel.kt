package app.recycler

import androidx.lifecycle.ViewModel

/**
 * Base of the view models that run a screen's actions in their viewModelScope.
 */
abstract class BaseViewModel : ViewModel()
