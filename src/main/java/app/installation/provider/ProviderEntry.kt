/*
 * Like CustomProviderEntry, but it exposes its BaseProvider so that Installation.register can set
 * an override on it.
 */
package app.installation.provider

import app.config.local.ConfigAccess
import app.config.local.KeyedConfig

class ProviderEntry<T>(val provider: BaseProvider<T>, private val configure: ConfigAccess<String>) {
    val key get() = provider.key

    private val lazyRequest = lazy { KeyedConfig(key, configure) }
    val request get() = lazyRequest.value

    fun getValue(): T = provider.load(request)
}
