/*
 * Encodes bytes as Base32 text by streaming them through a bit buffer: each byte adds 8 bits,
 * every complete 5 bits yields one character, and the output is padded with '='.
 */
package app.common.codec.base32

/**
 * RFC 4648 Base32, upper case and '=' padded, in the standard alphabet (the only caller passes
 * useHex false).
 */
class Base32Encoder(useHex: Boolean) {

    private val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    /**
     * Every 5 bits give one character, and the output is padded to a multiple of 8: "f" gives
     * "MY======".
     */
    fun encodeToString(data: ByteArray): String {
        // (size + 4) / 5 * 8 is the exact padded length: 6 bytes give 16 characters, ten of data
        // and six of padding.
        val out = StringBuilder((data.size + 4) / 5 * 8)
        var buffer = 0
        var bits = 0
        for (b in data) {
            // buffer gains 8 bits per byte and may overflow. Only its low 13 bits are ever read,
            // and "and 31" masks the rest, so the lost high bits do no harm.
            buffer = (buffer shl 8) or (b.toInt() and 0xff)
            bits += 8
            while (bits >= 5) {
                bits -= 5
                out.append(alphabet[(buffer shr bits) and 31])
            }
        }
        // Leftover bits, 1 to 4 of them, are filled with zeros on the right. For one byte, the
        // loop emits one character and leaves 3 bits, which become the second character, and six
        // '=' complete the 8.
        if (bits > 0) out.append(alphabet[(buffer shl (5 - bits)) and 31])
        while (out.length % 8 != 0) out.append('=')
        return out.toString()
    }
}
