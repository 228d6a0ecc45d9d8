/*
 * Contract for a value source that is identified by a key and loaded from a string sink.
 */
package app.installation.provider

import app.config.local.StringSink

interface KeyedProvider<T> {
    val key: String
    fun load(store: StringSink): T
}
