package com.app.liguedesserviteurs.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    private const val DATE_PATTERN = "dd/MM/yyyy"
    private const val DATE_TIME_PATTERN = "dd/MM/yyyy HH:mm"

    /**
     * Millisecond timestamp to "dd/MM/yyyy" in the device time zone; null for a timestamp that is
     * not a date (zero or negative).
     */
    fun formatTimestampToDate(timestamp: Long): String? = format(timestamp, DATE_PATTERN)

    /**
     * Millisecond timestamp to "dd/MM/yyyy HH:mm"; null for a timestamp that is not a date.
     */
    fun formatTimestampToDateTime(timestamp: Long): String? = format(timestamp, DATE_TIME_PATTERN)

    private fun format(timestamp: Long, pattern: String): String? {
        if (timestamp <= 0L) return null
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return SimpleDateFormat(pattern, Locale.FRENCH).format(Date(timestamp))
    }
}
