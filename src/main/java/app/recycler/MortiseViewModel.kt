/*
 * Gives a ViewModel its own lifecycle owner, so LiveData and other lifecycle-aware observers can
 * be tied to the view model rather than to a screen.
 */
package app.recycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel

/**
 * A view model with its own [mortise] lifecycle: resumed from creation until onCleared, then
 * destroyed, so whatever observes with it stops with the view model.
 */
abstract class MortiseViewModel : ViewModel() {

    private val owner = MortiseOwner()

    val mortise: LifecycleOwner = owner

    override fun onCleared() {
        // Moving to DESTROYED makes LiveData drop every observer registered with mortise before
        // the base class clears.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onCleared()
    }

    private class MortiseOwner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply {
            currentState = Lifecycle.State.RESUMED
        }

        override fun getLifecycle(): Lifecycle = registry
    }
}
