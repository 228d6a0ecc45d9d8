/*
 * Binds one boolean config entry to value and passes the default to every read. preference is
 * fetched once at construction.
 */
package app.cache.property

import app.config.local.ConfigAccess
import app.base.observable.ConfigObservable

class BooleanProperty<KT : Any>(
    config: ConfigAccess<KT>,
    key: KT,
    defaultValue: Boolean
) : PropertyBase<KT, Boolean>(config, key, defaultValue) {

    val preference: ConfigObservable<Boolean?> = config.getBooleanFlow(key)

    override var value: Boolean
        get() = config.getBoolean(key, default)
        set(value) = setPersisted(value)

    fun setPersisted(value: Boolean) { config.putBoolean(key, value) }
}
