/*
 * Builds the fixed set of built-in installation providers. Each provider is wrapped in a
 * ProviderEntry bound to the shared store and indexed by its key. mutableMapOf keeps insertion
 * order, so Installation.getValues lists these values in the order the init block registers them.
 */
package app.installation

import app.base.BaseApp
import app.config.local.ConfigAccess
import app.installation.provider.BaseProvider
import app.installation.provider.ProviderEntry
import app.installation.provider.basic.BrandProvider
import app.installation.provider.basic.ChannelProvider
import app.installation.provider.basic.ModelProvider
import app.installation.provider.basic.OsTypeProvider
import app.installation.provider.basic.OsVersionCodeProvider
import app.installation.provider.basic.OsVersionNameProvider
import app.installation.provider.basic.UuidProvider
import app.installation.provider.basic.VersionCodeProvider
import app.installation.provider.basic.VersionNameProvider

class ProviderRegistry(app: BaseApp, private val dataStore: ConfigAccess<String>) {

    /**
     * This is declared before the init block so that it is already set when the registrations
     * below run.
     */
    val providers: MutableMap<String, ProviderEntry<*>> = mutableMapOf()

    init {
        register(UuidProvider())
        register(VersionCodeProvider(app))
        register(VersionNameProvider(app))
        register(OsTypeProvider())
        register(ModelProvider())
        register(BrandProvider())
        register(ChannelProvider(app))
        register(OsVersionCodeProvider())
        register(OsVersionNameProvider())
    }

    fun<T> register(provider: BaseProvider<T>): ProviderEntry<T>{
        val entry = ProviderEntry<T>(provider,dataStore)
        // If a provider's key is already present, its entry replaces the earlier one.
        providers[entry.key] = entry
        return entry
    }
}
