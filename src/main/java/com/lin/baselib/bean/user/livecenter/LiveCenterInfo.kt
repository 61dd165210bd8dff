package com.lin.baselib.bean.user.livecenter

/** An anchor's live figures. */
data class LiveCenterInfo(
    var liveDuration: Long = 0,
    var liveDays: Int = 0,
    var income: Long = 0,
    var fansCount: Int = 0,
)
