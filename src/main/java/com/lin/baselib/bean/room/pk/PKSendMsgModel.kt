package com.lin.baselib.bean.room.pk

/** A PK message of the room's group ({msgType: "pk", type}); an invitation's for its toUserId, from the host it names. */
class PKSendMsgModel {
    var type: String = ""
    var toUserId: String? = null
    var userId: String = ""
    var userCode: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var roomId: String = ""

    fun liver() = PKLiverModel(userId, userCode, nickname, avatar, roomId)
}
