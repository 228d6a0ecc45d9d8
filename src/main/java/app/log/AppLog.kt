/*
 * Process-wide logger under the tag AppLog, with helpers that log their caller's source position
 * read from a fresh stack trace.
 */
package app.log

object AppLog {

    val logger: Logger = Logger("AppLog")

    /**
     * Logs where it was called from, e.g. "at app.web.client.ExternalUrlHandler.open(...:45)".
     */
    fun trace() { logger.debug("at " + caller()) }

    /**
     * Same debug-level output as trace().
     */
    fun log() { logger.d("at " + caller()) }

    // Frame 0 is caller(), 1 is trace() or log(), 2 is the code that called them.
    private fun caller(): String = Throwable().stackTrace.getOrNull(2)?.toString() ?: "unknown"
}

fun logger(): Logger = AppLog.logger
