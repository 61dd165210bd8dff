package com.lin.baselib.util

import android.content.Context

/** Dimensions of the screen. */
object ScreenUtil {
    @JvmStatic
    fun dip2px(dipValue: Float): Int = ViewUtil.dip2px(dipValue)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = ViewUtil.getScreenWidth(context)
}
