package com.lin.baselib.util

import com.lin.baselib.retrofit.ConfigConstant
import java.util.Locale

object CalculateUtil {
    /** A hot value as the rank shows it: 999, 1.2K, 3.4M. */
    @JvmStatic
    fun formatHotValue(value: Long): String = when {
        value >= 999_950 -> String.format(Locale.US, "%.1fM", value / 1_000_000.0)
        value >= 1_000 -> String.format(Locale.US, "%.1fK", value / 1_000.0)
        else -> value.toString()
    }

    /** Runs the block with the server's URL of the named icon, where it has one; returns this for the next. */
    @JvmStatic
    fun checkResourceKeyExit(key: String, block: (String) -> Unit): CalculateUtil {
        ConfigConstant.configResourcesBean?.iconUrls?.get(key)?.takeIf { it.isNotEmpty() }?.let(block)
        return this
    }
}
