/*
 * Wraps the platform Base64 codec so every caller uses the same flags. NO_WRAP keeps long output
 * free of line breaks.
 */
package app.common.codec

import android.util.Base64

/**
 * Standard alphabet; encodes with '=' padding on one line, decodes with or without padding.
 */
class Base64Coder {

    fun encodeToString(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    fun decode(data: String): ByteArray = Base64.decode(data, Base64.DEFAULT)
}
