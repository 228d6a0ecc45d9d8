/*
 * IOException for time-query failures; the second constructor formats a property name and two
 * floats using the default locale.
 */
package app.time

import java.io.IOException
import java.util.Locale

class NtpException : IOException {

    internal constructor(msg: String?) : super(msg)
    internal constructor(
        fmt: String?,
        property: String,
        value1: Float,
        value2: Float
    ) : super(String.format(Locale.getDefault(), fmt!!, property, value1, value2))
}
