/*
 * Full process names of the main and splash processes, where the splash entry adds the :splash
 * suffix.
 */
package app.recycler

/**
 * The app's processes, by full process name.
 */
enum class ProcessName(val value: String) {
    MAIN("com.bravonix.browser"),
    SPLASH("com.bravonix.browser:splash")
}
