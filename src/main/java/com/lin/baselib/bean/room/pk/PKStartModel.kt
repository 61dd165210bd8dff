package com.lin.baselib.bean.room.pk

/** A PK that starts: the two rooms and their hosts' codes. */
data class PKStartModel(
    var roomId: String = "",
    var otherRoomId: String = "",
    var userCode: String = "",
    var otherUserCode: String = "",
)
