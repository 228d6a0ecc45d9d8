/*
 * Runs one online config round trip on the IO dispatcher: a subclass builds the request bytes, the
 * context sends them to its server URL with a 30-second timeout, and on success the subclass
 * parses the returned source. sync wraps that round trip in a throttle and a single-flight guard,
 * so callers can invoke it freely. A non-forced call within 30 seconds of the last successful sync
 * does nothing, and a call made while another sync is running returns at once.
 */
package app.online.sync

import android.os.SystemClock
import app.log.AppLog
import app.online.context.OnlineConfigContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.BufferedSource
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * 在线配置数据的同步器基类
 */
internal abstract class AbsOnlineConfigSynchronizor(
    val context: OnlineConfigContext
) {
    // 防止重复同步
    private val syncing = AtomicBoolean(false)

    /**
     * Elapsed-realtime milliseconds of the last successful sync, -1 until the first success.
     */
    private var lastSyncTime = -1L

    /**
     * 请求服务器并处理响应数据
     * return
     * -- true 数据更新成功
     * -- false 请求失败或处理出错
     */
    suspend fun requestAndUpdate(): Boolean{
        return withContext(Dispatchers.IO){
            val data = buildRequestBody()

            val timeout = Timeout(30, TimeUnit.SECONDS)

            when(val result = context.request(context.serverUrl, data, timeout)){
                is OnlineConfigResult.Success -> {
                    // A parse error thrown by handleNewOnlineData is logged and reported as false
                    // instead of reaching sync.
                    return@withContext try {
                        handleNewOnlineData(result.source)
                        true
                    }catch (t: Throwable){
                        AppLog.logger.error("requestAndUpdate throws: ", t)
                        false
                    }
                }
                is OnlineConfigResult.Failure -> {
                    AppLog.logger.error("requestAndUpdate fail with error: ", result.error)
                }
            }

            return@withContext false
        }
    }

    /**
     * 发送请求参数
     */
    abstract fun buildRequestBody(): ByteArray

    abstract suspend fun handleNewOnlineData(source: BufferedSource)

    suspend fun sync(force: Boolean){
        withContext(Dispatchers.Default){
            // Example: last success at 100000 ms and a call at 120000 ms gives a difference of
            // 20000, under 30000, so the call is skipped unless forced.
            if (!force && abs(SystemClock.elapsedRealtime() - lastSyncTime) < 30 * 1000) return@withContext
            // Only the caller that flips the flag from false to true proceeds; the others return
            // without waiting for the running sync.
            if ( !syncing.compareAndSet(false, true) ) return@withContext
            // Only a successful sync moves lastSyncTime, so a failed one can be retried
            // immediately. The flag is cleared however the sync ends, cancelled or thrown.
            try {
                if ( requestAndUpdate() ){
                    lastSyncTime = SystemClock.elapsedRealtime()
                }
            } finally {
                syncing.set(false)
            }
        }
    }
}
