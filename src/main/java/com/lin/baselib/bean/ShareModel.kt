package com.lin.baselib.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A way to share: its icon and name, and the app it shares to (its package). */
data class ShareModel(
    @DrawableRes val icon: Int,
    @StringRes val name: Int,
    val appPackage: String?,
)
