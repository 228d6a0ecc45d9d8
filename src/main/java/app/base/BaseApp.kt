/*
 * Serves as the application base, holding a static instance plus lazily built package, process and
 * activity-stack data, and an observable foreground flag. During attachBaseContext it registers
 * ForegroundTracker, which then drives the activity stack and the foreground flag on every
 * activity event. getApp works only once setInstance has run. exit runs the onExit hook and ends
 * the process.
 */
package app.base

import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Log
import app.base.observable.ConfigObservable
import app.base.observable.MutableValue
import app.renratec.app.PackageInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

open class BaseApp : Application() {

    companion object {
        /**
         * Set only by setInstance; until then getApp throws, and so does every tracker callback,
         * since each one goes through getApp.
         */
        private var instance: BaseApp? = null

        fun getApp(): BaseApp = instance
            ?: throw UninitializedPropertyAccessException("lateinit property app has not been initialized")

    }

    private val packageInfoLazy = lazy { PackageInfo(this) }

    val packageInfo: PackageInfo get() = packageInfoLazy.value

    /**
     * Built on first read, so the lookup chain in currentProcessInfo runs at most once per
     * process.
     */
    private val processInfoLazy = lazy { currentProcessInfo(this) }

    val processInfo: ProcessInfo get() = processInfoLazy.value


    private val activityStackLazy = lazy { ActivityStack() }

    val activityStack: ActivityStack get() = activityStackLazy.value


    private val foregroundMutable : MutableValue<Boolean> = createForeground()

    val foreground : ConfigObservable<Boolean> = foregroundMutable

    val mutableForeground : MutableValue<Boolean> get() = foregroundMutable

    private val lifecycleTracker =  ForegroundTracker()

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Registered at base-context attach time, before any activity exists, so the tracker sees
        // the first onActivityCreated.
        registerActivityLifecycleCallbacks(lifecycleTracker)
        // Reading packageInfo here forces its lazy creation during attach.
        Log.w("${base.packageName}.CHANNEL", packageInfo.channel)
    }

    fun setInstance() { instance = this }

    // Runs [onExit], then exits the process from a coroutine; the main looper refuses to quit, and
    // that refusal does not stop the exit.
    fun exit() {
        onExit()
        GlobalScope.launch {
            killProcess()
        }
    }

    fun killProcess(): Nothing {
        runCatching { Looper.getMainLooper().quit() }
        exitProcess(0)
    }

    open fun onExit() { }


    fun createForeground() : MutableValue<Boolean> =
        MutableValue(false).apply { setChangedPredicate { a, b -> a != b } }
}
