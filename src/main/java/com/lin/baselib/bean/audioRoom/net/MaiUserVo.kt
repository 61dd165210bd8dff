package com.lin.baselib.bean.audioRoom.net

/** The user on a voice room's seat: the seat's number and the unique id of this taking of it. */
data class MaiUserVo(
    var maiIndex: Int = 0,
    var maiUniqueId: String? = null,
)
