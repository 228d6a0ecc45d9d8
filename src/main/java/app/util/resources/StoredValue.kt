/*
 * A writer locks, calls openWrite, writes to the side file, then calls commit or discard, and
 * unlocks. A reader uses openRead and close, then touch, so that isExpired later compares
 * lastModified against the saved stamp.
 */
package app.util.resources

import java.io.DataInput
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * One value stored in [file]. Writes go to a side file that replaces it on commit, and lock()
 * takes a file lock on a second side file, so other processes see whole values only.
 */
class StoredValue(private val file: File) {

    /**
     * Both names end in '~', which FileNames never produces, so they cannot clash with another
     * value's file.
     */
    private val tempFile = File(file.path + "~tmp")
    private val lockFile = File(file.path + "~lock")

    // lastModified of the file when it was last read or written here; -1 before that.
    @Volatile
    private var stamp = -1L

    /**
     * True when the file changed since the last touch, e.g. written by another process.
     */
    val isExpired: Boolean
        get() = file.lastModified() != stamp

    /**
     * Creates the directory first. Null when the lock cannot be taken.
     */
    fun lock(): Unlockable? = try {
        file.parentFile?.mkdirs()
        val access = RandomAccessFile(lockFile, "rw")
        try {
            // This blocks while another process holds the lock. An overlapping lock already held
            // in this JVM throws instead, which yields null.
            val lock = access.channel.lock()
            object : Unlockable {
                override fun unlock() = ResourceCloser.closeAll(lock, access)
            }
        } catch (e: Exception) {
            ResourceCloser.closeAll(access)
            null
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Null when the file is missing or cannot be opened.
     */
    fun openRead(): DataInput? = try {
        DataInputStream(file.inputStream().buffered())
    } catch (e: IOException) {
        null
    }

    fun close(input: DataInput?) = ResourceCloser.closeAll(input)

    fun touch() {
        stamp = file.lastModified()
    }

    /**
     * Truncates what an earlier unfinished write left behind, which could otherwise trail a
     * shorter value.
     */
    fun openWrite(): RandomAccessFile = RandomAccessFile(tempFile, "rw").apply { setLength(0) }

    /**
     * Syncs and closes output, then moves it over the file.
     */
    fun commit(output: RandomAccessFile) {
        output.fd.sync()
        output.close()
        if (!tempFile.renameTo(file)) throw IOException("cannot replace $file")
        // This way the process's own write is not reported as expired.
        touch()
    }

    fun discard(output: RandomAccessFile?) {
        ResourceCloser.closeAll(output)
        tempFile.delete()
    }
}
