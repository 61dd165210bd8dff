package com.lin.baselib.util

import android.content.Context

object ViewUtil {
    @JvmStatic
    fun dip2px(dipValue: Float): Int {
        val scale = AppCache.context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /** Pixels of a dimension resource. */
    @JvmStatic
    fun dipRes2px(context: Context, dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
