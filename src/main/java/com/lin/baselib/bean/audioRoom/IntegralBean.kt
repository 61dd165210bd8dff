package com.lin.baselib.bean.audioRoom

/** A seat's points as the seats show them, with the number of the batch that set them. */
data class IntegralBean(var index: Int = 0, var batchNum: Int = 0, var integralValue: Double = 0.0)
