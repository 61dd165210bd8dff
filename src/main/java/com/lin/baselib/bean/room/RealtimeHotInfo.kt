package com.lin.baselib.bean.room

/** A user of a room's realtime hot rank: who, and the hot value the user brought. */
data class RealtimeHotInfo(
    var userId: Long = 0,
    var nickname: String = "",
    var avatar: String = "",
    var level: Int = 0,
    var hotValue: Long = 0,
)
