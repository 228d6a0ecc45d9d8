/*
 * Outcome of a server request: the response body source, or the error.
 */
package app.online.sync

import okio.BufferedSource

sealed class OnlineConfigResult {

    class Success(val source: BufferedSource): OnlineConfigResult()

    class Failure(val error: Throwable): OnlineConfigResult()
}
