/*
 * Keeps observer state: a wrapper pairs a callback with an active flag, and the lifecycle-bound
 * wrapper re-derives that flag on each event from its owner's lifecycle, not from the event's
 * source.
 */
package app.renratec.observevalue.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

open class LiveData<T> {
    open fun observe(observer: (T) -> Unit) {
        throw NullPointerException()
    }

    fun getActiveCount(): Int {
        throw NullPointerException()
    }

    inner abstract class ObserverWrapper {
        lateinit var observer: (T) -> Unit
        @JvmField
        var active = false

        fun setActive(newActive: Boolean) {
            // Acting only on a real change keeps repeated events with the same state from reaching
            // getActiveCount.
            if (newActive != active) {
                active = newActive
                getActiveCount()
                throw NullPointerException()
            }
        }
    }

    inner class LifecycleBoundObserver : ObserverWrapper(), LifecycleEventObserver {
        /**
         * Must be assigned before any event arrives or shouldBeActive runs, or reading it throws.
         */
        lateinit var mOwner: LifecycleOwner

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            val lifecycle = mOwner.lifecycle
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                observe(observer)
                throw NullPointerException()
            } else {
                setActive(shouldBeActive())
            }
        }

        /**
         * True only for STARTED and RESUMED; INITIALIZED or CREATED gives false.
         */
        fun shouldBeActive(): Boolean {
            val lifecycle = mOwner.lifecycle
            return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
    }
}
