/*
 * Creates crash log files named by timestamp in the "crashes" cache directory, fills them with
 * installation values and a stack trace, and opens the crash screen through an intent limited to
 * this package. writeCrashLog gets the file from createCrashLogFile and writes headers through
 * CrashLogWriter. Its result goes to startCrashActivity, which adds the path only when the file is
 * readable.
 */
package app.crash

import android.content.Intent
import android.os.Process
import app.cache.disk.DiskCacheUtils
import app.cache.disk.println
import app.cachedir.CacheDirs
import app.installation.Installation
import app.log.AppLog
import app.log.StackTraceWriter
import app.time.TimeProvider
import app.util.startActivitySafely
import com.bravonix.browser.app.App
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File

object CrashReporter {

    fun getCrashLogDir(): File? {
        return CacheDirs.getDir("crashes")
    }

    /**
     * Returns null when the directory is unavailable, when createNewFile returns false because a
     * file with the same TimeProvider.now() name already exists, or when creation throws.
     */
    fun createCrashLogFile():File?{
        val dir = getCrashLogDir()
        dir?.let {
            val file = File(it,"${TimeProvider.now()}.log")
            try {
                if (file.createNewFile()) {
                    return file
                }
            } catch (e: Throwable) {
            }
        }
        return null
    }

    /**
     * For a fatal crash the activity starts in a new task with clear-top, and then every activity
     * in the stack is finished. For a non-fatal report the stack is left alone. Returns the result
     * of startActivitySafely.
     */
    fun startCrashActivity(file:File?,crash:Boolean): Boolean {
        val intent = Intent("com.bravonix.browser.action.CRASH")
        if(crash) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        intent.setPackage("com.bravonix.browser")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("com.bravonix.browser.CRASH_PROCESS_ID", Process.myPid())
        intent.putExtra("com.bravonix.browser.IS_CRASH",crash)
        file?.let {
            if(DiskCacheUtils.isReadableFile(it)) {
                intent.putExtra("com.bravonix.browser.CRASH_LOG_FILE", it.absolutePath)
            }
        }

        val result = App.getInstance().startActivitySafely(intent)

        if(crash) App.getInstance().activityStack.finishAll()
        return result
    }

    fun writeCrashLog(thread: Thread,ex:Throwable):File?{
        // Null when no file could be created or writing throws. The file holds the header fields,
        // two println() line breaks, then the stack trace.
        createCrashLogFile()?.let { file ->
            try {
                // use closes the sink even when writing throws. The catch then logs the error and
                // the method returns null, but the created file stays on disk.
                file.sink().buffer().use { sink ->
                    writeHeaders(thread, sink)
                    sink.println()
                    sink.println()
                    StackTraceWriter.write(ex, sink)
                    try {
                        AppLog.logger.debug("write exception to: ",file.absoluteFile)
                    } catch (e: Throwable) {
                    }
                }
                return@writeCrashLog file
            }catch (e:Throwable){
                AppLog.logger.exception(e)
            }
        }
        return null
    }

    /**
     * Each entry of Installation.getValues() becomes one key=value line, in the map's iteration
     * order.
     */
    fun writeHeaders(thread: Thread,sink: BufferedSink){
        val headers = Installation.getValues()
        CrashLogWriter(sink).run {
            headers.forEach {
                writeField(it.key,it.value)
            }
        }
    }

}
