package util

import java.util.Calendar

/** Sets the time of day to midnight, keeping the date and the time zone of the calendar. */
fun Calendar.truncateToDay() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
