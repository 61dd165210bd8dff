package com.lin.baselib.util

object ViewUtil {
    @JvmStatic
    fun dip2px(dipValue: Float): Int {
        val scale = AppCache.context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }
}
