package com.lin.baselib.bean.room

/** The room's group message of a type change: the new type and, for a paid room, its ticket. */
data class IMRoomTypeChangeBean(
    var roomId: String = "",
    var roomType: Int = 0,
    var roomTicket: String = "",
)
