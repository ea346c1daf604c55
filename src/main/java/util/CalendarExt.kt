package util

import java.util.Calendar

/**
 * Moves the calendar back to midnight of its own day, in its own time zone.
 */
fun Calendar.truncateToDay() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
