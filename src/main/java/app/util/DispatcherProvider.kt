/*
 * Lets implementations decide which CoroutineDispatcher callers run on.
 */
package app.util

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun getDispatcher(): CoroutineDispatcher
}
