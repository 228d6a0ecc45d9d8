package app.util

import j.a.f0

/**
 * Lets callers get a dispatcher from an implementation instead of choosing one themselves.
 */
interface DispatcherProvider {
    fun getDispatcher(): f0
}
