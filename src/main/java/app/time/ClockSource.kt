/*
 * A single-method clock interface that a lambda can implement; NtpClient reads its default on both
 * sides of a request.
 */
package app.time

fun interface ClockSource {

    fun currentMillis(): Long

    companion object {
        /**
         * The device wall clock, System.currentTimeMillis.
         */
        val default: ClockSource = ClockSource { System.currentTimeMillis() }
    }
}
