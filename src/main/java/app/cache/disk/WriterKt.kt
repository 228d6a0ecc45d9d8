package app.cache.disk

import n.g_2

fun g_2.print(string: String) = writeString(string)

fun g_2.println() = writeString("\n")

/**
 * Chaining requires O to return a g_2.
 */
fun g_2.println(string: String) = writeString(string).writeString("\n")

/**
 * Always encodes as UTF-8, whatever the platform default charset is.
 */
fun g_2.writeString(string: String) = O(string, Charsets.UTF_8)
