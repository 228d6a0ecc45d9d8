/*
 * A single string slot that can be written, and read with a fallback.
 */
package app.config.local

interface StringSink {
    fun setValue(value: String?)
    fun getString(defValue: String?): String?
}
