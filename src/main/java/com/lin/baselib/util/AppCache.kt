package com.lin.baselib.util

import android.content.Context

/**
 * The application context, set once by the Application class at start.
 */
object AppCache {
    @JvmStatic
    lateinit var context: Context

    @JvmName("applicationContext")
    fun getContext(): Context = context
}
