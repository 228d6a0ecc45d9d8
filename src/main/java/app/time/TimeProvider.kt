/*
 * Creates one RemoteTime from NtpServers.servers on first use and sends now() through it.
 */
package app.time

/**
 * Holds the process's one RemoteTime; TimeUtils and TimeManager go through it too.
 */
object TimeProvider {

    private val remoteTimeLazy = lazy { RemoteTime(NtpServers.servers) }
    val remoteTime: RemoteTime by remoteTimeLazy

    /**
     * NTP time once a server has answered, the local clock until then.
     */
    fun now(): Long = remoteTime.now()
}
