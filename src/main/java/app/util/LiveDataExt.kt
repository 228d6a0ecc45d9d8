package app.util

import androidx.lifecycle.LiveData
import d.p.v

/**
 * Current value, or null before any value has been set.
 */
fun <T> LiveData<T>.getLiveValue() = this.value
fun <T> v<T>.getStateValue() = this.value
