/*
 * Produces a per-installation id prefixed with "ttkt:". The id is generated once from random bytes
 * mixed with the current time, then kept in the store so that later loads return the same value.
 */
package app.installation.provider.basic

import app.common.codec.base32.Base32Encoder
import app.config.local.StringSink
import app.installation.provider.BaseProvider
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Locale

class UuidProvider: BaseProvider<String>("basic_uuid") {

    private fun generateUuid(): String {
        var byteNodeId = ByteArray(24)

        var time = ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array()

        //先用随机数填充全部字节
        val random = SecureRandom()
        random.nextBytes(byteNodeId)

        //再把时间戳字节倒序写入前 16 字节的偶数位
        for (i in 0..7) {
            // With i=0, time[7], the lowest timestamp byte, goes to index 0; with i=7, time[0]
            // goes to index 14.
            byteNodeId[i + i] = time[7 - i]
        }
        var id = Base32Encoder(false).encodeToString(byteNodeId).lowercase(Locale.ROOT)
            .replace( "b" , "0")
            .replace( "q" , "1")
            .replace( "=" , "8")
            .replace( "3" , "9")
        // This runs after the "b" to "0" step, so every "b" left in the id came from a "5".
        id = id.replace( "5" , "b")

        return "ttkt:$id"
    }

    override fun loadDefault(store: StringSink): String {
        var string = store.getString("")
        if (string.isNullOrBlank()){
            string = generateUuid()
            store.setValue(string)
        }

        return string
    }
}
