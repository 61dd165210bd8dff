package com.lin.baselib.util

object DataUtils {
    /** Seconds as hours, minutes and seconds, e.g. 3725 as "01:02:05". */
    @JvmStatic
    fun getDurationInString(seconds: Int): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
