package com.lin.baselib.bean.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The host whose live ended, as the viewer's end view shows it. */
@Parcelize
data class LiverStopLiveModel(
    var userId: String = "",
    var userCode: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var roomId: String = "",
) : Parcelable
