package com.lin.baselib.bean.audioRoom.net

/**
 * The result of an operation on a voice room's seat (taking, leaving, its mic, its lock...): the
 * seat's number, the operation, and the seat as it is now.
 */
data class AudioOperateResultModel(
    var index: Int = 0,
    var action: Int = 0,
    var maiDetailVo: MaiDetailVo = MaiDetailVo(index),
)
