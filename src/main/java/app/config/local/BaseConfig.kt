/*
 * Declares the typed per-key entry lookup and value store that NamespaceConfig implements.
 */
package app.config.local

import app.config.local.entry.ConfigureEntry

abstract class BaseConfig {

    abstract fun <T> getEntry(key: String): ConfigureEntry<String, T>
    abstract fun <T> putValue(key: String, value: T)
}
