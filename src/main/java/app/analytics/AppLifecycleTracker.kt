/*
 * An event logger that also reacts to app start and to process kill.
 */
package app.analytics

interface AppLifecycleTracker : EventLogger {
  fun onAppStart()

  fun onAppKill()
}
