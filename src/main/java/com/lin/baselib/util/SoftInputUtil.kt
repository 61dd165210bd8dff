package com.lin.baselib.util

import android.app.Activity
import android.content.Context
import android.view.View

/** The soft keyboard of a screen. */
object SoftInputUtil {
    @JvmStatic
    fun hideSoftInputView(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        InputUtil.hideSoftInput(view, activity)
    }

    @JvmStatic
    fun openKeybord(view: View, context: Context?) {
        context?.let { InputUtil.showSoftInout(view, it) }
    }

    @JvmStatic
    fun closeKeybord(view: View, context: Context?) {
        context?.let { InputUtil.hideSoftInput(view, it) }
    }

    /** The keyboard that a text field opened. */
    @JvmStatic
    fun hideSoftInputView(view: View) {
        InputUtil.hideSoftInput(view, view.context)
    }
}
