/*
 * Holds a server time (seed) and a local reading (offset), and projects the current time from
 * them.
 */
package app.time

class NtpResult(
    val type: Int,
    private val seed: Long,
    private val offset: Long
) {

    val currentTime: Long
        get() {
            val now = ClockSource.default.currentMillis()
            // Example: seed 1,000,000, offset 500, now 800 gives delta 300 and 1,000,300.
            val delta = now - offset
            return seed + delta
        }

    override fun toString(): String {
        return "type: $type, seed: $seed, offset: $offset, current: $currentTime"
    }
}
