package app.common.text

import java.security.MessageDigest

/**
 * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
 */
fun String.digest(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
