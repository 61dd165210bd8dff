package com.lin.baselib.bean.room

/** What the server gives after a join: the daily gift, the pop-up flag and the room's notice. */
data class RoomAfterInfo(
    var dailyGift: DailyGiftModel? = null,
    var popUp: Int = 0,
    var notice: String = "",
)

/** A gift that the user gets once a day on joining a room. */
data class DailyGiftModel(
    var giftId: String = "",
    var giftName: String = "",
    var count: Int = 0,
)
