/*
 * Assembles an online config client with a fluent builder and exposes one suspend sync call.
 * Setters record collaborators, and addItem registers config entries by key and hands back their
 * observables. build checks the required parts, packs them into a shared context, picks a V1 or V2
 * synchronizer, applies stored values, then wraps the synchronizer.
 */
package app.onlineconfig

import android.util.ArrayMap
import app.config.local.ConfigAccess
import app.online.context.DialogHost
import app.online.context.OnlineConfigContext
import app.core.util.HeaderSource
import app.online.sync.AbsOnlineConfigSynchronizor
import app.online.sync.OnlineConfigRequester
import app.online.sync.OnlineConfigStorage
import app.online.sync.OnlineConfigSynchronizer
import app.online.sync.OnlineConfigSynchronizorV1
import app.base.observable.ConfigObservable

/**
 * All syncing is delegated to the synchronizer chosen in build.
 */
class OnlineConfig internal constructor(private val synchronizer: AbsOnlineConfigSynchronizor) {

    suspend fun sync(force: Boolean) {
        synchronizer.sync(force)
    }

    class Builder {
        /**
         * Keyed by item key, so adding a second item with the same key replaces the first.
         */
        private val items = ArrayMap<String, ConfigItem<*>>()
        private var secret: String? = null
        private var serverAddress: String? = null
        private var apiClient: OnlineConfigRequester? = null
        private var storage: ConfigAccess<String>? = null
        private var commonParamsProvider: HeaderSource? = null
        private var actionContext: DialogHost? = null
        /**
         * Caching stays off and V1 is used unless a setter changes them.
         */
        private var cacheEnabled = false
        private var version: ApiVersion = ApiVersion.V1

        fun setApiClient(netClient: OnlineConfigRequester): Builder {
            this.apiClient = netClient
            return this
        }

        fun setCommonParamsProvider(paramsProvider: HeaderSource): Builder {
            this.commonParamsProvider = paramsProvider
            return this
        }

        fun setSecret(secret: String): Builder {
            this.secret = secret
            return this
        }

        fun setServerAddress(serverURL: String): Builder {
            this.serverAddress = serverURL
            return this
        }

        fun setStorage(storage: ConfigAccess<String>): Builder {
            this.storage = storage
            return this
        }

        fun setActionContext(actionContext: DialogHost): Builder {
            this.actionContext = actionContext
            return this
        }

        fun setVersion(version: ApiVersion): Builder {
            this.version = version
            return this
        }

        fun build(): OnlineConfig {
            // A missing apiClient, serverAddress, storage or commonParamsProvider makes build
            // throw NullPointerException here.
            val client = apiClient ?: throw NullPointerException("apiClient can not be null")
            val serverUrl = serverAddress ?: throw NullPointerException("serverAddress can not be null")
            // create receives the storage even when it is null; a null result is reported as
            // missing storage.
            val store = OnlineConfigStorage.create(storage) ?: throw NullPointerException("storage can not be null")
            val provider = commonParamsProvider ?: throw NullPointerException("commonParamsProvider can not be null")

            val context = OnlineConfigContext(
                synchronizerApi = client,
                serverBaseURL = serverUrl,
                storage = store,
                paramsProvider = provider,
                items = items,
                cacheEnabled = cacheEnabled
            )

            // Only V2 reads the secret, so a missing secret fails with IllegalStateException only
            // when V2 is chosen.
            val synchronizor = when (version) {
                ApiVersion.V1 -> OnlineConfigSynchronizorV1(context)
                ApiVersion.V2 -> {
                    val requiredSecret = secret ?: throw IllegalStateException("`secret` must by supplied for online config V2")
                    OnlineConfigSynchronizer(context, requiredSecret)
                }
            }
            // Runs once per build, after the synchronizer exists; only items registered before
            // build are in the map at this point.
            context.applyStoredValues()
            return OnlineConfig(synchronizor)
        }

        /**
         * Not chainable: it returns the item's holder typed as ConfigObservable, so callers can
         * observe values without the builder.
         */
        fun <T> addItem(item: ConfigItem<T>): ConfigObservable<T> {
            items[item.getKey()] = item
            return item.getHolder()
        }

        fun setCacheEnabled(cacheEnabled: Boolean): Builder {
            this.cacheEnabled = cacheEnabled
            return this
        }
    }
}
