package com.lin.baselib.util

import android.view.View
import com.lin.baselib.R

/**
 * This build's app id and channel, as the upgrade check compares them with the server's.
 */
object AppInfoUtil {
    val appId: String get() = AppCache.context.getString(R.string.app_id)

    val channel: String get() = AppCache.context.getString(R.string.app_channel)

    /** Whether this is the Play build, which tops up through Play billing. */
    fun isGooglePackage(): Boolean = channel == "google"

    /** The language of the app's texts ("ar", "en", ...). */
    fun getLanguageCode(): String = AppCache.context.resources.configuration.locales[0].language

    /** Whether the layout runs right to left (an RTL language), so that views mirror. */
    fun whetherMirror(): Boolean =
        AppCache.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** The height of the system's navigation bar, 0 where there is none. */
    fun getNavigationBarHeight(): Int {
        val res = AppCache.context.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
