/*
 * Keeps the online token and per-key online values in a shared string config store, under fixed
 * key prefixes that keep them apart from other entries. create returns null when no store is
 * given. putKey passes a null value straight through to the store.
 */
package app.online.sync

import app.config.local.ConfigAccess

class OnlineConfigStorage(
    private val configStore: ConfigAccess<String>
) {

    companion object Factory {
        /**
         * create storage
         */
        fun create(configStore: ConfigAccess<String>?): OnlineConfigStorage? {
            return configStore?.let { OnlineConfigStorage(configStore) }
        }
    }

    fun putToken(token: String){
        configStore.putString("__online_token__", token)
    }

    fun getToken(): String?{
        return configStore.getString("__online_token__", null)
    }

    fun putKey(key: String, value: String?){
        configStore.putString("__online_key__${key}", value)
    }

    fun getKey(key: String): String?{
        return configStore.getString("__online_key__${key}", null)
    }

}
