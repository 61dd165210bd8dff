package com.lin.baselib.bean.user

/** A blocked room, by its anchor; lastSequence the cursor of the list. */
data class RoomBlackListBean(
    var anchorId: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var lastSequence: Long = 0,
)
