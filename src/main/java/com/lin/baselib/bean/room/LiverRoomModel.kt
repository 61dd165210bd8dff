package com.lin.baselib.bean.room

/** A room as the server's join gives it: its live session, title and the parts of its game. */
data class LiverRoomModel(
    var roomId: String = "",
    var roomSessionId: String = "",
    var roomTitle: String = "",
    var gameId: String = "",
    var gameUrl: String = "",
    var gameRoomId: String = "",
    var isCharm: Int = 0,
    var isRich: Int = 0,
    var anchorBadgeUrl: String = "",
    var audioRoomBackground: String = "",
    /** The host's start: the type that the room went live as. */
    var roomType: Int = 0,
    var roomNotice: String = "",
)
