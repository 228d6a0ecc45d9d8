/*
 * Encodes bytes as Base64 with the padding removed, swaps a fixed set of characters, then inserts
 * random filler characters. Decoding reverses these steps: it strips the filler, runs the swap
 * with the two strings exchanged, and Base64-decodes. The coder is created lazily on first use and
 * shared by both directions.
 */
package app.core.util

import app.common.codec.Base64Coder
import java.security.SecureRandom
import kotlin.math.abs

object Base64Codec {
    private val codecLazy = lazy { Base64Coder() }
    private val base64: Base64Coder
        get() = codecLazy.value

    fun encode(data: ByteArray): String {
        val base64String = base64.encodeToString(data).replace("=", "")
        return base64String.replaceChars("8aG5sfUhmdX]}", "Um\$)(^_-*}{][").addNoise()
    }

    fun decode(item: String): ByteArray {
        return base64.decode(item.stripNoise().replaceChars("Um\$)(^_-*}{][", "8aG5sfUhmdX]}"))
    }

    private fun String.stripNoise(): String {
        var s = this
        val noiseCharSequence = "8a5shdX]}&@#%<>"
        (0 until noiseCharSequence.length).forEach {
            s = s.replace(noiseCharSequence[it].toString(), "")
        }
        return s
    }

    private fun String.addNoise(): String {
        val source = this
        val out = StringBuilder()
        val noiseCharSource = "8a5shdX]}&@#%<>"
        val random = SecureRandom()
        val length = length
        var i = 0
        while (i < length) {
            // Each chunk is 0 to 4 characters long. For example, with i = 8 and a chunk of 3,
            // characters 8 to 10 are copied, one filler follows and i becomes 11. A chunk of 0
            // adds a filler without advancing i.
            val end = (abs(random.nextInt()) + 1) % 5 + i
            out.append(source.substring(i, if (end > length) length else end))
            out.append(noiseCharSource[abs(random.nextInt()) % noiseCharSource.length])
            i = end
        }
        return out.toString()
    }

    private fun String.replaceChars(before: String, after: String): String {
        var source = this
        val lastChar = after.length - 1
        val r = 0..lastChar
        r.forEach {
            source = source.replace(before[it], after[lastChar - it], false)
        }
        return source
    }
}
