package com.lin.baselib.util

import android.app.Activity
import android.view.View

/** The soft keyboard of a screen. */
object SoftInputUtil {
    @JvmStatic
    fun hideSoftInputView(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        InputUtil.hideSoftInput(view, activity)
    }

    /** The keyboard that a text field opened. */
    @JvmStatic
    fun hideSoftInputView(view: View) {
        InputUtil.hideSoftInput(view, view.context)
    }
}
