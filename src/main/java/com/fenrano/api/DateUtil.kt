/*
 * Formats millisecond times into date or time-of-day text with the default locale.
 */
package com.fenrano.api

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * The date of a time in milliseconds, as yyyy-MM-dd in the device's time zone.
     */
    fun formatDate(time: Long): String {
        // A new formatter is made per call, so calls from different threads share no
        // SimpleDateFormat.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
    }

    /**
     * The time of day of a time in milliseconds, as HH:mm in the device's time zone.
     */
    fun formatTime(time: Long): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }
}
