package com.lin.baselib.bean.room.linkmic

/** A user who applies for link mic in a room, or is linked. */
data class LianMaiApplyUserModel(
    var userId: String? = null,
    var userCode: String = "",
    var nickname: String = "",
    var avatar: String = "",
)
