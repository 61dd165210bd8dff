package com.lin.baselib.util

import android.app.Activity

/** The soft keyboard of a screen. */
object SoftInputUtil {
    @JvmStatic
    fun hideSoftInputView(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        InputUtil.hideSoftInput(view, activity)
    }
}
