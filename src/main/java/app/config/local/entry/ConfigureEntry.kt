/*
 * Holds one config value and publishes every assignment three ways: the plain property, a
 * MutableValue whose observers are notified from any thread, and a MutableLiveData for main-thread
 * UI. EntryArrayMap creates these entries and updates value in place.
 */
package app.config.local.entry

import androidx.lifecycle.MutableLiveData
import app.base.observable.MutableValue
import app.threading.isMainThread
import app.util.resources.StoredValue

class ConfigureEntry<K, V>(
    val key: K,
    index: Int,
    initialValue: V,
    var file: StoredValue? = null
) {

    var isLoaded = false
    val threadSafeValue: MutableValue<V?> = MutableValue(initialValue)
    val liveData = MutableLiveData<V?>(initialValue)

    var value: V? = initialValue
        set(value) {
            // The backing field and threadSafeValue are set synchronously; only LiveData may lag.
            field = value
            threadSafeValue.setValue(value)
            // LiveData.value may only be set on the main thread; postValue delivers it later from
            // elsewhere.
            if (isMainThread()) liveData.value = value
            else liveData.postValue(value)
        }

    override fun toString(): String = threadSafeValue.toString()
}
