/*
 * Binds a nullable string config entry to value. Every read passes default, and every write goes
 * straight to putString.
 */
package app.cache.property

import app.config.local.ConfigAccess
import app.base.observable.ConfigObservable

open class StringProperty<KT : Any>(
    config: ConfigAccess<KT>,
    key: KT,
    defaultValue: String?
) : PropertyBase<KT, String?>(config, key, defaultValue) {

    val preference: ConfigObservable<String?> = config.getStringFlow(key)

    override var value: String?
        get() = config.getString(key, default)
        set(value) = config.putString(key, value)
}
