/*
 * Another entry point to the same time, forwarding to TimeProvider.now.
 */
package app.time

object TimeUtils {

    fun currentTimeMillis(): Long = TimeProvider.now()
}
