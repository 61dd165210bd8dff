package com.lin.baselib.bean.audioRoom.net

/**
 * The user on a voice room's seat: the seat's number and the unique id of this taking of it, the
 * mic (mikeStatus 1 open; mikeAdmin 0 when the host or an admin closed it) and the seat's points.
 */
data class MaiUserVo(
    var maiIndex: Int = 0,
    var maiUniqueId: String? = null,
    var userId: String = "",
    var userCode: String = "",
    var nickname: String = "",
    var avatar: String? = "",
    var pictureFrameUrl: String? = "",
    var mikeStatus: Int = 1,
    var mikeAdmin: Int = 1,
    var integralValue: Double = 0.0,
    @Transient var showVoiceWave: Boolean = false,
)
