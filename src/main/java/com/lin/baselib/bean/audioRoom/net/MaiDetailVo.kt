package com.lin.baselib.bean.audioRoom.net

/** A voice room's seat: its number (0 the host's), its state (0 open, 1 locked, 2 a user invited), its user ("-1" none). */
data class MaiDetailVo(
    var maiIndex: Int = 0,
    var maiStatus: Int = 0,
    var maiUserVo: MaiUserVo? = null,
    var userId: String = "-1",
)
