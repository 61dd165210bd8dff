package com.lin.baselib.bean.room

/** A user coming into the room, as the room's group tells it: who, and the entrance to play. */
data class UserEnterRoom(
    var userId: String = "",
    var userName: String = "",
    var userPhoto: String = "",
    var entranceId: Int = 0,
    var fromWhere: Int = 0,
    var nobilityLevel: Int = 0,
    var nobilityName: String = "",
)
