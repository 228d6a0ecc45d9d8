/*
 * isSuccessful tells a stored null apart from a failed read.
 */
package app.cache.codec

data class ReadValueResult(val isSuccessful: Boolean, val value: Any?)
