/*
 * Holds the config, key and default shared by properties. Subclasses may override default.
 */
package app.cache.property

import app.config.local.ConfigAccess

abstract class PropertyBase<KT, VT>(
    val config: ConfigAccess<KT>,
    val key: KT,
    private val defaultValue: VT
) : ValueAccessor<KT, VT> {

    open val default: VT
        get() = defaultValue
}
