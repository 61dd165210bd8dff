package com.lin.baselib.bean.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A version that the server offers: for which app and channel, whether it may be installed
 * (0 not), and its notes.
 */
@Parcelize
data class UpgradeBean(
    var appId: String = "",
    var appChannel: String = "",
    var appVersion: String = "",
    var updatable: Int = 0,
    var content: String = "",
    var downloadUrl: String = "",
) : Parcelable
