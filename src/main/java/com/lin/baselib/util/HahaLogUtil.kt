package com.lin.baselib.util

import android.util.Log

object HahaLogUtil {
    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun d(message: String?) = d("HahaLog", message)
}
