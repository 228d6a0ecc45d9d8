/*
 * Sends one 48-byte client packet holding the local send time and reads the reply into the same
 * buffer. Short or untrustworthy replies are rejected, and the four timestamps give a clock
 * offset. The two private helpers convert between Unix milliseconds and NTP's 1900-based seconds
 * with a 32-bit fraction.
 */
package app.time

import app.util.resources.ResourceCloser
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer

/**
 * SNTP client (RFC 4330): one request, one reply, over UDP.
 */
object NtpClient {

    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 5000
    private const val PACKET_SIZE = 48
    private const val TRANSMIT_OFFSET = 40
    private const val RECEIVE_OFFSET = 32

    // Seconds from 1900-01-01, the NTP epoch, to 1970-01-01: 70 years with 17 leap days.
    private const val SECONDS_1900_TO_1970 = (70L * 365L + 17L) * 24L * 60L * 60L

    /**
     * The result's type is the reply's mode (4 for a server). Throws NtpException for a reply
     * that cannot be trusted, and IOException when there is none within the timeout.
     */
    fun query(server: String): NtpResult {
        val socket = DatagramSocket()
        try {
            socket.soTimeout = TIMEOUT_MS
            val buffer = ByteArray(PACKET_SIZE)
            // Leap indicator 0, version 3, mode 3 (client).
            buffer[0] = (3 shl 3 or 3).toByte()
            val requestTime = ClockSource.default.currentMillis()
            writeTimestamp(buffer, TRANSMIT_OFFSET, requestTime)
            socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(server), NTP_PORT))

            // The reply reuses the request buffer, so a reply under 48 bytes would leave request
            // bytes in the tail; hence the length check.
            val reply = DatagramPacket(buffer, buffer.size)
            socket.receive(reply)
            val responseTime = ClockSource.default.currentMillis()
            if (reply.length < PACKET_SIZE) throw NtpException("short reply: ${reply.length}")

            val leap = (buffer[0].toInt() shr 6) and 0x3
            val mode = buffer[0].toInt() and 0x7
            val stratum = buffer[1].toInt() and 0xff
            val receiveTime = readTimestamp(buffer, RECEIVE_OFFSET)
            val transmitTime = readTimestamp(buffer, TRANSMIT_OFFSET)
            // Leap 3 flags an unsynchronized clock. Mode 4 is server and 5 is broadcast. Stratum 0
            // is a kiss-o'-death reply and anything above 15 is out of range.
            if (leap == 3) throw NtpException("unsynchronized server")
            if (mode != 4 && mode != 5) throw NtpException("untrusted mode: $mode")
            if (stratum == 0 || stratum > 15) throw NtpException("untrusted stratum: $stratum")
            // A zero field reads as (0 − 2,208,988,800) × 1000 ms, which is negative, so this test
            // rejects it.
            if (transmitTime <= 0) throw NtpException("zero transmit time")

            // Clock offset = ((receive - request) + (transmit - response)) / 2
            val clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
            // For example, with request 1000, receive 1600, transmit 1610 and response 1020, the
            // offset is (600 + 590) / 2 = 595 and the time is 1615.
            return NtpResult(mode, responseTime + clockOffset, responseTime)
        } finally {
            ResourceCloser.closeAll(socket)
        }
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        val data = ByteBuffer.wrap(buffer)
        val seconds = data.getInt(offset).toLong() and 0xffffffffL
        val fraction = data.getInt(offset + 4).toLong() and 0xffffffffL
        return (seconds - SECONDS_1900_TO_1970) * 1000L + fraction * 1000L / 0x100000000L
    }

    private fun writeTimestamp(buffer: ByteArray, offset: Int, millis: Long) {
        val seconds = millis / 1000L + SECONDS_1900_TO_1970
        // Half a second gives 500 × 2^32 / 1000 = 0x80000000. toInt below keeps the low 32 bits,
        // which are the unsigned NTP value.
        val fraction = (millis % 1000L) * 0x100000000L / 1000L
        ByteBuffer.wrap(buffer).putInt(offset, seconds.toInt()).putInt(offset + 4, fraction.toInt())
    }
}
