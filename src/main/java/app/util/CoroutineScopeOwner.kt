/*
 * Exposes an owner's CoroutineScope through one property, whatever the owner is.
 */
package app.util

import kotlinx.coroutines.CoroutineScope

/**
 * Something, e.g. an Activity, whose work runs in its own scope.
 */
interface CoroutineScopeOwner {
    val scope: CoroutineScope
}
