/*
 * Converts day, hour, minute and second counts to milliseconds.
 */
package app.time

import java.util.concurrent.TimeUnit

object TimeConverter {

    val SECOND_MILLIS: Long = secondsToMillis(1L)
    val MINUTE_MILLIS: Long = minutesToMillis(1L)
    val HOUR_MILLIS: Long = hoursToMillis(1L)
    val DAY_MILLIS: Long = daysToMillis(1L)

    fun daysToMillis(days: Long): Long = days.toMillis(TimeUnit.DAYS)
    fun hoursToMillis(hours: Long): Long = hours.toMillis(TimeUnit.HOURS)
    fun minutesToMillis(minutes: Long): Long = minutes.toMillis(TimeUnit.MINUTES)
    fun secondsToMillis(seconds: Long): Long = seconds.toMillis(TimeUnit.SECONDS)

    /**
     * Uses TimeUnit.convert, which saturates at Long bounds instead of overflowing; for example, 2
     * hours gives 7,200,000.
     */
    fun Long.toMillis(unit: TimeUnit): Long = TimeUnit.MILLISECONDS.convert(this, unit)
}
