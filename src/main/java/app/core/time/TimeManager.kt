/*
 * Single entry point that triggers a sync of the shared remote time held by TimeProvider.
 */
package app.core.time

import app.time.TimeProvider

object TimeManager {

    /**
     * Creating the RemoteTime starts its first sync round in the background; a second sync()
     * within the sync interval returns at once.
     */
    fun start() {
        TimeProvider.remoteTime.sync()
    }
}
