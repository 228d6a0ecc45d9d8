/*
 * Writes a throwable's full stack trace text into an okio sink through the print extension.
 */
package app.log

import app.cache.disk.print
import okio.BufferedSink

object StackTraceWriter {

    /**
     * The whole trace, with every "Caused by" and suppressed exception, as UTF-8.
     */
    fun write(t: Throwable, sink: BufferedSink) {
        sink.print(t.stackTraceToString())
    }
}
