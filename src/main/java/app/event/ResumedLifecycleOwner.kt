/*
 * Lifecycle owner for observers that should stay active for the whole process. Its registry is set
 * straight to RESUMED and is never moved on from there.
 */
package app.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * An owner that is resumed from creation and never destroyed, so what observes with it stays for
 * the life of the process. Create it on the main thread.
 */
class ResumedLifecycleOwner : LifecycleOwner {

    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }

    override fun getLifecycle(): Lifecycle = registry
}
