package com.lin.baselib.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeConvertUtil {
    /** Seconds as mm:ss (a PK's countdown). */
    @JvmStatic
    fun convertMin(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    /** Seconds as hh:mm:ss (a live's length). */
    @JvmStatic
    fun convertHours(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** Today, as month and day. */
    @JvmStatic
    fun getMonthAndDay(): String = SimpleDateFormat("MM/dd", Locale.US).format(Date())
}
