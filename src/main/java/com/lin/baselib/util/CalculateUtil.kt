package com.lin.baselib.util

import java.util.Locale

object CalculateUtil {
    /** A hot value as the rank shows it: 999, 1.2K, 3.4M. */
    @JvmStatic
    fun formatHotValue(value: Long): String = when {
        value >= 1_000_000 -> String.format(Locale.US, "%.1fM", value / 1_000_000.0)
        value >= 1_000 -> String.format(Locale.US, "%.1fK", value / 1_000.0)
        else -> value.toString()
    }
}
