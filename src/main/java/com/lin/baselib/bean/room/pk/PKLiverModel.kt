package com.lin.baselib.bean.room.pk

/** A live host that a PK can be with (the PK list's rows, an invitation's sender). */
data class PKLiverModel(
    var userId: String = "",
    var userCode: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var roomId: String = "",
)
