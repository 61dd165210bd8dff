package com.lin.baselib.bean.home.livehouse

/** A room where a game is played; requestId is the fast match that it answers. */
data class GameRoomModel(
    var userId: String = "",
    var userCode: String = "",
    var nickname: String = "",
    var roomId: String = "",
    var liveCover: String = "",
    var avatar: String = "",
    var isRobot: Int = 0,
    var roomType: Int = 0,
    var requestId: String = "",
)
