package com.lin.baselib.bean.room

/** A viewer of the room's top 50, with the marks that its row shows. */
data class AudienceTop50Model(
    var watcherIsFirstPay: Int = 0,
    var watcherIsAdmin: Int = 0,
    var watcherIsProxy: Int = 0,
    var operationProxy: Int = 0,
    var isShowGiftWeekIcon: Boolean = false,
)
