/*
 * Writes key=value lines to a crash log sink; writeKey writes the key and "=" without ending the
 * line.
 */
package app.crash

import app.cache.disk.print
import app.cache.disk.println
import okio.BufferedSink

class CrashLogWriter(private val sink: BufferedSink) {

    fun writeField(key:String, value:String){
        writeKey(key)
        sink.println(value)
    }

    fun writeKey(key:String){
        sink.print(key)
        sink.print("=")
    }

}
