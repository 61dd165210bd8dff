package com.lin.baselib.bean.room

/** Whether the user follows another: isFollow 1. */
data class FollowStatus(
    var userId: String = "",
    var isFollow: Int = 0,
)
