/*
 * Base for the built-in providers: load returns the override's result when one is set, and
 * otherwise the subclass's loadDefault.
 */
package app.installation.provider

import app.config.local.StringSink

abstract class BaseProvider<T>(override val key: String) : KeyedProvider<T> {

    private var override: KeyedProvider<T>? = null

    override fun load(store: StringSink): T = override.let { if (it != null) it.load(store) else loadDefault(store) }

    fun setOverride(it: KeyedProvider<T>?) {
        // Null clears the override; a provider keyed "basic_model" set on BrandProvider throws.
        if (it != null && it.key != key) throw MismatchedKeyException(it.key, key)
        override = it
    }

    abstract fun loadDefault(store: StringSink): T
}
