package com.lin.baselib.util

import com.lin.baselib.R

/**
 * This build's app id and channel, as the upgrade check compares them with the server's.
 */
object AppInfoUtil {
    val appId: String get() = AppCache.context.getString(R.string.app_id)

    val channel: String get() = AppCache.context.getString(R.string.app_channel)
}
