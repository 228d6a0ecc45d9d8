/*
 * Implements every ConfigAccess method over string keys by delegating to getEntry and putValue, so
 * subclasses only supply entry storage. The getters return the caller's default whenever the
 * entry's value is null. For example, getInt("k", 5) returns 5 while the entry for k holds null.
 */
package app.config.local

import app.base.observable.MutableValue

abstract class TypedConfig : BaseConfig(), ConfigAccess<String> {

    override fun getBoolean(key: String, default: Boolean): Boolean =
        getEntry<Boolean>(key).value ?: default

    override fun getInt(key: String, default: Int): Int =
        getEntry<Int>(key).value ?: default

    override fun getString(key: String, defValue: String?): String? =
        getEntry<String>(key).value ?: defValue

    override fun getBooleanFlow(key: String): MutableValue<Boolean?> =
        getEntry<Boolean>(key).threadSafeValue

    override fun getStringFlow(key: String): MutableValue<String?> =
        getEntry<String>(key).threadSafeValue

    override fun putBoolean(key: String, value: Boolean) =
        putValue(key, value)

    override fun putInt(key: String, value: Int) =
        putValue(key, value)

    override fun putString(key: String, value: String?) =
        putValue(key, value)
}
