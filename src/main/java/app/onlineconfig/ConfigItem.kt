/*
 * Keyed config entry owning an observable value seeded with its default; subclasses turn raw
 * strings into new values.
 */
package app.onlineconfig

import app.base.observable.MutableValue

abstract class ConfigItem<T>(
    private val key: String,
    defaultValue: T
) {
    private val holder: MutableValue<T> = MutableValue(defaultValue)

    fun getKey(): String = key
    fun getHolder(): MutableValue<T> = holder

    fun update(value: String) {
        onUpdate(value)
    }

    abstract fun onUpdate(value: String)
}
