/*
 * Sends uncaught thread exceptions and RxJava errors to a crash log and, in the main process, to a
 * crash report screen. install() saves the previous default handler before registering this
 * object, so uncaughtException can pass the error on after reporting it; when no handler was
 * saved, the app's exit() runs instead. initRxErrorHandler routes RxJava errors to
 * SilentErrorConsumer. reportCrash always logs first, then writes a log file and starts the crash
 * activity only when the current process is the main one.
 */
package app.crash

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.base.BaseApp
import app.log.AppLog
import app.recycler.ProcessName
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import com.bravonix.browser.BuildConfig
import com.bravonix.browser.app.App

object CrashHandler : Thread.UncaughtExceptionHandler {

    fun initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(SilentErrorConsumer)
    }

    /**
     * Call this once only: a second call would save this object as its own previous handler, and
     * uncaughtException would then call itself.
     */
    fun install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Matches this pid against ActivityManager's running processes. Returns null when the service
     * or list is missing or no entry matches.
     */
    fun currentProcessName(): String? {
        val pid: Int = Process.myPid()
        val manager = BaseApp.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return manager?.runningAppProcesses?.firstOrNull { it?.pid == pid }?.processName
    }

    private fun reportCrash(thread: Thread, e: Throwable, crash: Boolean){
        // The catch keeps a failure in the logger or in the process lookup from stopping the file
        // write below.
        try {
            AppLog.logger.error(
                "[BIND] CRASH on Process[" +
                        currentProcessName() +
                        "] THREAD[" + thread.getName() + "#" + thread.getId() +
                        "] Error Type:[" + e.javaClass.toString() + "]\n",
                e
            )
        } catch (ignored: Throwable) {
        }
        // Other processes only log; only the main process writes the file and opens the crash
        // screen.
        if(BaseApp.getApp().processInfo.name == ProcessName.MAIN.value) {
            val file = CrashReporter.writeCrashLog(thread,e)
            CrashReporter.startCrashActivity(file, crash)
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        reportCrash(t,e,true)
        // When defaultHandler is set, the safe call returns Unit and the elvis branch is skipped,
        // so exit() runs only when install() found no previous handler.
        defaultHandler?.uncaughtException(t, e)?:App.getInstance().exit()
    }

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null


    object SilentErrorConsumer : Consumer<Throwable> {

        override fun accept(t: Throwable?) {
            // Debug builds rethrow the error. Release builds report with crash=false, so the crash
            // screen opens without the new-task or clear-top flags and the activity stack is kept.
            if(BuildConfig.DEBUG){
                throw t!!
            }else{
                try {
                    reportCrash(Thread.currentThread(), t!!, false)
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
