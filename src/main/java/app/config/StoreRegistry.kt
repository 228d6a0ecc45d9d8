/*
 * Gives the app lazily built, process-wide stores, each backed by its own named namespace of
 * ConfigManager's on-disk store. The settings and history stores wrap a namespace directly.
 * OnlineStore registers three cached online items on an OnlineConfig builder and keeps the built
 * config, whose sync load() starts.
 */
package app.config

import app.base.BaseApp
import app.base.observable.ConfigObservable
import app.config.local.ConfigAccess
import app.config.local.ConfigManager
import app.onlineconfig.OnlineConfig
import com.bravonix.browser.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import search.config.quick.HomepageShortcuts
import search.config.quick.QuickSearchConfig
import search.config.quick.SearchKeywords

/**
 * The app's stores, each a namespace of the on-disk key/value store (ConfigManager).
 */
object StoreRegistry {

    private fun namespace(name: String): ConfigAccess<String> =
        ConfigManager.getInstance(BaseApp.getApp()).getOrCreateNamespace(name)

    /**
     * Although this is a getter, it always returns the same lazily created AppSettings held by the
     * companion.
     */
    val mainStore: AppSettings get() = AppSettings.getInstance()

    val searchStore: SearchHistoryStore by lazy { SearchHistoryStore(namespace("search_store")) }

    /**
     * The one BrowserSettings the settings screen and the search page share.
     */
    val browserSettings: BrowserSettings by lazy { BrowserSettings(namespace("browser_settings")) }

    val onlineStore: OnlineStore by lazy {
        OnlineStore(BaseApp.getApp().getString(R.string.online_config_server), namespace("online_config"))
    }

    /**
     * App-wide settings; the user-agreement flag is one stored key.
     */
    class AppSettings(private val core: ConfigAccess<String>) {

        fun setUserAgreed(agreed: Boolean) = core.putBoolean(KEY_USER_AGREED, agreed)

        /**
         * A missing key reads as false, so agreement counts as not accepted until
         * setUserAgreed(true) has been stored.
         */
        fun isAgreementAccepted(): Boolean = core.getBoolean(KEY_USER_AGREED, false)

        companion object {
            private const val KEY_USER_AGREED = "user_agreed"

            private val settings by lazy { AppSettings(namespace("app_settings")) }

            fun getInstance(): AppSettings = settings
        }
    }

    /**
     * The online config (V1 API) with its three items. Building it applies the values stored by
     * earlier syncs at once; load() then syncs with the server in the background.
     */
    class OnlineStore(serverAddress: String, storage: ConfigAccess<String>) {
        private val builder = OnlineConfig.Builder()
            .setApiClient(OnlineConfigNetClient)
            .setCommonParamsProvider(OnlineConfigBridge)
            .setStorage(storage)
            .setServerAddress(serverAddress)
            .setCacheEnabled(true)

        /**
         * Every item must be registered on builder before build() runs. That is why these
         * properties are declared above config: Kotlin initialises properties in declaration
         * order.
         */
        val homepageShortcuts: ConfigObservable<HomepageShortcuts?> =
            builder.addItem(HomepageShortcuts.createCache("homepage_shortcuts", null))

        val quickSearchConfig: ConfigObservable<QuickSearchConfig?> =
            builder.addItem(QuickSearchConfig.createCache("quick_search", null))

        val searchKeywords: ConfigObservable<SearchKeywords?> =
            builder.addItem(SearchKeywords.createCache("search_keywords", null))

        private val config: OnlineConfig = builder.build()

        fun load() {
            // load() returns at once. The sync runs in GlobalScope, so it outlives any screen that
            // called load.
            GlobalScope.launch { config.sync(true) }
        }
    }
}
