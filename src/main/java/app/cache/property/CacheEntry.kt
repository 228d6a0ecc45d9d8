package app.cache.property

import androidx.lifecycle.MutableLiveData
import app.observe.MutableValue
import app.threading.MainThread
import app.util.resources.StoredValue

class CacheEntry<KT: Any, VT: Any>(
    val key: KT,
    flags: Int,
    initialValue: VT,
    var file: StoredValue? = null
) {

    var dirty = false
    val threadSafeValue = MutableValue(initialValue)
    val liveData = MutableLiveData(initialValue)

    var value: VT = initialValue
        set(value) {
            // The backing field and threadSafeValue are set synchronously; only LiveData may lag.
            field = value
            threadSafeValue.setValue(value)
            // LiveData.value may only be set on the main thread; postValue delivers it later from
            // elsewhere.
            if (MainThread.isMainThread) liveData.value = value
            else liveData.postValue(value)
        }

    override fun toString(): String = threadSafeValue.toString()
}
