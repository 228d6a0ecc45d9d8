/*
 * Writes UTF-8 text to an okio BufferedSink; println adds a newline after the text.
 */
package app.cache.disk

import okio.BufferedSink

fun BufferedSink.print(string: String) = writeString(string)

fun BufferedSink.println() = writeString("\n")

/**
 * Chaining requires writeString to return a BufferedSink.
 */
fun BufferedSink.println(string: String) = writeString(string).writeString("\n")

fun BufferedSink.writeString(string: String) = writeString(string, Charsets.UTF_8)
