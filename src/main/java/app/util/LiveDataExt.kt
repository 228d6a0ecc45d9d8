/*
 * Thin accessors returning the current LiveData value, null if unset.
 */
package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> LiveData<T>.getLiveValue() = this.value
fun <T> MutableLiveData<T>.getStateValue() = this.value
