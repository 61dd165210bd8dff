package com.lin.baselib.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Dimensions of the screen and the soft keyboard, as a view sees them. */
object ScreenUtil {
    /** Whether the soft keyboard shows over the view's window. */
    @JvmStatic
    fun isSoftShowing(view: View): Boolean =
        ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true

    @JvmStatic
    fun getStatusBarHeight(view: View): Int {
        val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) view.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getScreenTotalHeight(view: View): Int = view.resources.displayMetrics.heightPixels

    @JvmStatic
    fun dip2px(dipValue: Float): Int = ViewUtil.dip2px(dipValue)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = ViewUtil.getScreenWidth(context)
}

/** Pixels of this many dp. */
val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, AppCache.context.resources.displayMetrics)
