package com.lin.baselib.util

object DataUtils {
    /** A time in milliseconds as its date, e.g. "2000-01-31". */
    @JvmStatic
    fun getDateToString(time: Long): String =
        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date(time))

    /** A time in milliseconds to the millisecond, e.g. "2000-01-31 12:00:00.000". */
    @JvmStatic
    fun getDateToStringMillis(time: Long): String =
        java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.getDefault()).format(java.util.Date(time))

    /** Seconds as hours, minutes and seconds, e.g. 3725 as "01:02:05". */
    @JvmStatic
    fun getDurationInString(seconds: Int): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
