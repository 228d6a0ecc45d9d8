/*
 * Reads and writes single cached values in files under a directory, holding each StoredValue's
 * lock during the file access. Reads decode through DataReader and ValueSerializer, and writes
 * encode through DataWriter and ValueEncoder.
 */
package app.cache.codec

import app.util.resources.StoredValue
import java.io.DataInput
import java.io.DataOutput
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class FileStore(private val mDir: File) {

    fun isExpired(file: StoredValue?) = file == null || file.isExpired
    fun resolveFile(strKey: String) = StoredValue(File(mDir, strKey))

    fun readValue(input: DataInput) = DataReader(input).run { ValueSerializer.readObject(this) }
    fun writeValue(output: DataOutput, value: Any?) = DataWriter(output).run { ValueEncoder.writeObject(this, value) }

    /**
     * Returns (false, null) when the lock is not granted, the file does not open, or an
     * IOException occurs before the value is read. touch still runs when the file did not open.
     */
    fun readFile(file: StoredValue): ReadValueResult {
        val lock = file.lock()
        lock?.let {
            try{
                var success = false
                var value: Any? = null
                val input = file.openRead()
                try{
                    input?.let {
                        value = readValue(it)
                        success = true
                    }
                    file.touch()
                }catch(e: IOException){}
                finally { file.close(input) }
                return ReadValueResult(success, value)
            }
            finally { lock.unlock() }
        }
        return ReadValueResult(false, null)
    }

    /**
     * On an IOException the output is discarded rather than committed, and output is still null if
     * openWrite threw. Other exceptions propagate after the unlock.
     */
    fun writeFile(file: StoredValue, value: Any?){
        val lock = file.lock()
        lock?.let{
            var output: RandomAccessFile? = null
            try{
                output = file.openWrite()
                writeValue(output, value)
                file.commit(output)
            }
            catch(e: IOException){ file.discard(output) }
            finally { lock.unlock() }
        }
    }
}
