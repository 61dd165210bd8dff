package com.lin.baselib.bean.audioRoom.net

/** A voice room's seats (the host's, then the eight others), and whether the user is the room's host or an admin. */
data class AudioSeatInfoModel(var maiDetailVos: MutableList<MaiDetailVo> = arrayListOf(), var isAdmin: Int = 0)
