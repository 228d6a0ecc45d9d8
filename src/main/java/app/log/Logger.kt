/*
 * Thin wrapper over android.util.Log with several aliases per level. d, debug and debug(t) go to
 * debug; e, error and exception go to error; info and log(msg) go to info; warn and log(t) go to
 * warn.
 */
package app.log

import android.util.Log

/**
 * Writes every call to android.util.Log under one tag.
 */
class Logger(private val tag: String) {

    fun d(msg: String) { Log.d(tag, msg) }
    fun e(msg: String) { Log.e(tag, msg) }
    fun info(msg: String) { Log.i(tag, msg) }
    fun warn(msg: String) { Log.w(tag, msg) }

    fun debug(msg: String) { Log.d(tag, msg) }
    /**
     * The value is appended to the message, e.g. ("dir: ", file) logs "dir: /data/...".
     */
    fun debug(msg: String, value: Any?) { Log.d(tag, msg + value) }
    /**
     * The Throwable's toString becomes the message, and the full trace is attached to it.
     */
    fun debug(t: Throwable) { Log.d(tag, t.toString(), t) }

    fun error(msg: String) { Log.e(tag, msg) }
    fun error(t: Throwable) { Log.e(tag, t.toString(), t) }
    fun error(msg: String, t: Throwable) { Log.e(tag, msg, t) }

    fun exception(t: Throwable) { Log.e(tag, t.toString(), t) }

    fun log(msg: String) { Log.i(tag, msg) }
    fun log(t: Throwable) { Log.w(tag, t.toString(), t) }
}
