package com.lin.baselib.bean.home.livehouse

/** Two rooms in a PK, with each side's progress. */
data class PkRoomModel(
    var pkInviter: PkAnchor? = null,
    var pkReceiver: PkAnchor? = null,
) {
    data class PkAnchor(
        var userId: String = "",
        var userCode: String = "",
        var nickname: String = "",
        var roomId: String = "",
        var avatar: String = "",
        var pkProgress: Int = 0,
    )
}
