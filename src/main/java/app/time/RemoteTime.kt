/*
 * Keeps a network-derived time. The constructor starts a sync, which launches one background query
 * per server and offers each result to a locked cache through setIf with the type filter. Sync
 * does nothing when a value is cached or when a round began within ten minutes. While the cache is
 * empty, now starts a sync and returns the device clock.
 */
package app.time

import app.log.AppLog
import app.lock.LockedValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

class RemoteTime(internal val ntpServers: List<String>) {

    companion object {

        private val ONE_HOUR = TimeConverter.hoursToMillis(1L)
        private val SYNC_INTERVAL = TimeConverter.minutesToMillis(10L)
    }

    private val cache: LockedValue<NtpResult> = LockedValue()
    /**
     * The start value makes the first difference, after wraparound, far above SYNC_INTERVAL, so
     * the first round always runs.
     */
    private var lastSyncTime = Long.MIN_VALUE

    init {
        sync()
    }

    fun sync() {
        AppLog.log()
        AppLog.log()

        if (cache.hasValue()) {
            AppLog.log()
            return
        }

        val currentTime = ClockSource.default.currentMillis()
        // Only one sync round may start within SYNC_INTERVAL
        synchronized(this) {
            // abs also blocks a round when the clock moved back by under ten minutes.
            if (abs(currentTime - lastSyncTime) < SYNC_INTERVAL) {
                AppLog.log()
                return
            }
            lastSyncTime = currentTime
        }
        // The returned jobs are not awaited, so sync returns before any query ends.
        for (server in ntpServers) {
            fetchServerTime(server)
        }
        AppLog.log()
    }

    fun fetchServerTime(server: String): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            val result = try {
                NtpClient.query(server)
            } catch (e: Exception) {
                // A failed query becomes null and is dropped, so one bad server does not stop the
                // others.
                null
            }
            if (result != null && cache.setIf(result, TypeTwoFilter.instance)) {
                AppLog.log()
            }
        }
    }

    fun now(): Long {
        val cached = cache.get()
        AppLog.log()
        return if (cached != null) {
            cached.currentTime
        } else {
            sync()
            System.currentTimeMillis()
        }
    }
}
