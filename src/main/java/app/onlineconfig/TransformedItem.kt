/*
 * Config item that parses strings with a supplied function, keeping its current value whenever
 * parsing returns null.
 */
package app.onlineconfig

class TransformedItem<T>(
    key: String,
    defaultValue: T,
    private val transform: (String) -> T?
) : ConfigItem<T>(key, defaultValue) {

    override fun onUpdate(value: String) {
        val transformed = transform(value)
        if (transformed != null) {
            getHolder().setValue(transformed)
        }
    }
}
