/*
 * Pairs a registered provider with a KeyedConfig built from its key and the shared store; the
 * config is created on first use and then reused.
 */
package app.installation.provider

import app.config.local.ConfigAccess
import app.config.local.KeyedConfig

class CustomProviderEntry<T>(
    private val provider: KeyedProvider<T>,
    private val configure: ConfigAccess<String>
) {
    val key get() = provider.key

    private val lazyRequest = lazy { KeyedConfig(key, configure) }
    val request get() = lazyRequest.value

    fun getValue(): T = provider.load(request)
}
