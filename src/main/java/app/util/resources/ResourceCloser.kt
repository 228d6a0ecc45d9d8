package app.util.resources

import android.content.res.AssetFileDescriptor
import android.content.res.XmlResourceParser
import android.database.Cursor
import android.os.Build
import android.os.ParcelFileDescriptor
import java.io.Closeable
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.DatagramSocket
import java.nio.channels.FileLock
import java.util.concurrent.locks.Lock

object ResourceCloser {
    /**
     * Add an arbitrary number of dangling objects to this method to do bulk closing.
     * No guarantee is made about the integrity of the objects beforehand or afterwards.
     * Call AT YOUR OWN RISK
     */
    fun closeAll(vararg closeables: Any?){
        for(each in closeables){
            // RandomAccessFile and unrecognised types return false, so a reflective close() is
            // also tried.
            if(each == null || closeQuietly(each)) continue
            /**Try closing through a declared close() method*/
            each.invokeNoArgQuietly("close")
        }
    }

    /**Like closeAll but for Locks.
     * Nulls are skipped and every lock is released*/
    fun unlockAll(vararg locks: Any?) {
        for(each in locks) {
            // A handled lock moves on to the next argument; other types try unlock().
            if (each == null || releaseLock(each)) continue
            each.invokeNoArgQuietly("unlock")
        }
    }
    fun Any?.invokeNoArgQuietly(name: String){
        val target = this ?: return
        val method = target.javaClass.getDeclaredMethodDeeplyAndSafely(name)
        //Flagged accessible before it is invoked
        if (method != null) {
            try {
                method.isAccessible = true
                method.invoke(target)
            } catch(thrown: Exception){
            } // ignored
        }
    }
    /**
     * True means the type was recognised, even if releasing threw.
     */
    fun releaseLock(o: Any) : Boolean{
        if(o is FileLock){
            try {
                o.release()
            } catch(t : Exception){
                //ignore
            }
            return true
        }
        if(o !is Lock)
            return false
        try {
            o.unlock()
        } catch(t : Exception){

        }
        return true
    }
    /**
     * Closes resource objects in a blackbox fashion and decides how to properly close
     * the resource depending on it's runtime type
     */
    fun closeQuietly(o: Any): Boolean {
        // handled is set before close(), so a close that throws still counts as handled.
        var handled = false;
        try {
            //Specific close checks here
            when(o){
                is XmlResourceParser -> {
                    handled = true
                    o.close()
                }
                is DatagramSocket -> {
                    handled = true
                    o.close()
                }
                is FileOutputStream -> {
                    //File output streams are synced before closing
                    try {
                        // This branch must stay ahead of the OutputStream branch. A failed sync is
                        // ignored and close still runs.
                        o.fd.sync()
                    } catch(e: Exception){

                    }
                    handled = true
                    o.close()
                }
                is OutputStream -> {
                    handled = true
                    o.close()
                }
                is RandomAccessFile -> {
                    //Closed, but reported as not handled
                    o.close()
                }
                is Cursor -> {
                    handled = true
                    o.close()
                }
                is AssetFileDescriptor -> {
                    handled = true
                    o.close()
                }
                else -> {
                    // This is set first, and only the unmatched fallback clears it.
                    handled = true
                    when  {
                        o is ParcelFileDescriptor -> o.close()
                        //Default streams or datatypes
                        o is InputStream -> o.close()
                        o is Closeable -> o.close()
                        // AutoCloseable exists on Android only from KITKAT, hence the version
                        // check.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && o is AutoCloseable -> o.close()
                        else -> handled = false
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return handled
    }
}
