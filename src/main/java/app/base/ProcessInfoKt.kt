/*
 * Finds the name of the current process and turns it into a ProcessInfo. currentProcessInfo tries
 * three sources in order: Application.getProcessName on API 28 and later, then the ActivityManager
 * list of running processes, and then /proc/self/cmdline. It stops at the first source that
 * matchProcess accepts, and otherwise builds an entry with the simple name "unknown". matchProcess
 * accepts only names that begin with this package name.
 */
package app.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.BufferedInputStream
import java.io.FileInputStream

/**
 * Current process information for this application process instance.
 * 此应用程序实例当前进程的信息。
 */
fun currentProcessInfo(context: Context): ProcessInfo {
    // Application.getProcessName exists only from API 28 (P), so older versions go straight to the
    // next source.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        fromProcessName(context)
    } else {
        null
    } ?: fromActivityManager(context)
    ?: fromCmdline(context)
    ?: ProcessInfo(
        pid = Process.myPid(),
        uid = Process.myUid(),
        name = context.packageName + ":unknown",
        packageName = context.packageName,
        simpleName = "unknown"
    )
}

fun fromProcessName(context: Context): ProcessInfo? {
    return matchProcess(context, Application.getProcessName())
}

fun fromActivityManager(context: Context): ProcessInfo? {
    val myPid = Process.myPid()
    // Uses BaseApp.getApp() rather than the context argument, so it throws if setInstance has not
    // been called.
    val processName = (BaseApp.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
        ?.runningAppProcesses
        ?.firstOrNull { it?.pid == myPid }?.processName
    return matchProcess(context, processName)
}

fun fromCmdline(context: Context): ProcessInfo? {
    return runCatching {
        // cmdline holds the arguments separated by zero bytes; the process name is the part before
        // the first zero.
        val bytes = BufferedInputStream(FileInputStream("/proc/self/cmdline")).use {
            it.readBytes()
        }
        var i = 0
        // If no zero byte is present, the index runs past the end; runCatching turns that
        // exception into null.
        while (bytes[i].toInt() != 0) {
            i++
        }
        matchProcess(
            context = context,
            processName = String(bytes.copyOfRange(0, i))
        )
    }.getOrNull()
}

// processName may be like:
//  `<packageName>[:extendedProcessName]`
//  `<packageName>:`
//  `<packageName>`
fun matchProcess(context: Context, processName: String?): ProcessInfo? {
    if (processName.isNullOrBlank()) return null
    val packageName = context.packageName
    // A prefix test only, so for package com.x the name com.xy passes, and below it yields
    // simpleName "y".
    if (!processName.startsWith(packageName)) return null
    // The bare package name is the main process and gets a fixed marker as its simple name.
    if (processName == packageName) {
        return ProcessInfo(
            pid = Process.myPid(),
            uid = Process.myUid(),
            name = processName,
            packageName = packageName,
            simpleName = "::app.example.app::default::"
        )
    }
    try {
        // For package com.x, the name com.x:push gives ":push", which becomes "push". The name
        // com.x: gives ":", which becomes blank and is rejected below.
        var simpleName = processName.substring(packageName.length)
        when {
            // Reached only for a suffix made wholly of whitespace, since the exact match was
            // handled above.
            simpleName.isBlank() -> return null
            simpleName.startsWith(":") -> simpleName = simpleName.substring(1)
        }
        if (simpleName.isBlank()) return null

        return ProcessInfo(
            pid = Process.myPid(),
            uid = Process.myUid(),
            name = processName,
            packageName = packageName,
            simpleName = simpleName
        )
    } catch (e: Throwable) { /* ignored */  }
    return null
}
