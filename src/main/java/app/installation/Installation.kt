/*
 * Collects installation attributes into a string map from two provider sets that share one config
 * namespace: the built-in providers held by a ProviderRegistry, and custom ones registered later.
 * A provider whose key matches a built-in one becomes that provider's override instead of a new
 * entry, so the two sets never share a key.
 */
package app.installation

import app.base.BaseApp
import app.config.local.ConfigAccess
import app.config.local.ConfigManager
import app.config.local.NamespaceConfig
import app.installation.provider.CustomProviderEntry
import app.installation.provider.KeyedProvider
import app.installation.provider.ProviderEntry

object Installation {

    private val lazyStore: Lazy<NamespaceConfig<String>> = lazy {
        ConfigManager.getInstance(BaseApp.getApp()).getOrCreateNamespace("renratec_installation_store")
    }
    val store: ConfigAccess<String> get() = lazyStore.value

    private val customProviders: MutableMap<String, CustomProviderEntry<*>> = mutableMapOf()
    /**
     * Reading store here forces the lazy namespace as soon as this object initializes.
     */
    private val defaultProviders = ProviderRegistry(BaseApp.getApp(), store)

    fun getValues(): Map<String,String> {
        val map = mutableMapOf<String,String>()
        // Built-in values come first, then custom ones, and each value is converted with toString.
        defaultProviders.providers.forEach { map[it.value.key] = it.value.getValue().toString()  }
        customProviders.forEach { map[it.value.key] = it.value.getValue().toString() }
        return map.toMap()
    }

    @Suppress("UNCHECKED_CAST")
    fun<T> register(provider: KeyedProvider<T>): Installation {
        val existing = defaultProviders.providers[provider.key]
        if (existing != null){
            val entry = existing as ProviderEntry<T>
            entry.provider.setOverride(provider)
        }else {
            val customEntry = CustomProviderEntry<T>(provider, store)
            // A later custom provider with the same key replaces the earlier one.
            customProviders[customEntry.key] = customEntry
        }
        // Returns this so that registrations can be chained.
        return this
    }
}
