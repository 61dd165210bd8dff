package com.lin.baselib.bean.audioRoom.net

/** The result of an operation on a voice room's seat (taking, leaving, its mic...): the seat's number. */
data class AudioOperateResultModel(
    var index: Int = 0,
)
