package com.lin.baselib.bean.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The host's summary of an ended live, as the host's end dialog shows it. */
@Parcelize
data class LiverCloseModel(
    var roomType: Int = 0,
    var anchorAvatar: String = "",
    var anchorName: String = "",
    var anchorCode: String = "",
    var anchorType: Int = 0,
    var coinIncomeShow: String = "",
    var incomeShow: String = "",
    var onMicCount: String = "",
    var liveTime: Long = 0,
    var liveTimeToday: Long = 0,
    var watcherCount: String = "",
) : Parcelable
