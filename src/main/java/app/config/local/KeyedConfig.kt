/*
 * Binds one key to a ConfigAccess, so callers read and write that single string through
 * StringSink.
 */
package app.config.local

class KeyedConfig<KT>(val key: KT, val config: ConfigAccess<KT>) : StringSink {

    override fun setValue(value: String?) = config.putString(key, value)
    override fun getString(defValue: String?): String? = config.getString(key, defValue)
}
