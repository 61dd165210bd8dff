package com.lin.baselib.bean.room.pk

/** A PK that starts, told from the room's side: the two rooms, the peer host and the PK's kind. */
data class PKStartModel(
    var roomId: String = "",
    var otherRoomId: String = "",
    var userCode: String = "",
    var otherUserCode: String = "",
    var otherUserId: String = "",
    var otherNickname: String = "",
    var otherAvatar: String = "",
    var pkType: Int = 0,
    var winningCount: Int = 0,
    var otherWinningCount: Int = 0,
    var pkKingStatus: Int = 0,
)
