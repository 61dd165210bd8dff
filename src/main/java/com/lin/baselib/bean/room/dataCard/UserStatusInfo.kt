package com.lin.baselib.bean.room.dataCard

/** A user's standing in a room: an admin (isAdmin 1), muted (isForbid 1). */
data class UserStatusInfo(
    var isAdmin: Int = 0,
    var isForbid: Int = 0,
)
