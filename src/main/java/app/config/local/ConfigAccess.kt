/*
 * Typed get and put operations over keys of type KT; getters take a caller default, and the flow
 * getters return an observable value for the key.
 */
package app.config.local

import app.base.observable.ConfigObservable

interface ConfigAccess<KT> {
    fun putInt(key: KT, value: Int)
    fun getInt(key: KT, default: Int): Int
    fun putString(key: KT, value: String?)
    fun getString(key: KT, defValue: String?): String?
    fun getStringFlow(key: KT): ConfigObservable<String?>
    fun putBoolean(key: KT, value: Boolean)
    fun getBoolean(key: KT, default: Boolean): Boolean
    fun getBooleanFlow(key: KT): ConfigObservable<Boolean?>
}
