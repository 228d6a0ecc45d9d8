/*
 * Contract for logging a named event with optional map or block properties.
 */
package app.analytics

interface EventLogger {
  fun logEvent(
    event: String,
    map: Map<String, Any>? = null,
    block: ((MutableMap<String, Any>) -> Unit)? = null,
  )
}
