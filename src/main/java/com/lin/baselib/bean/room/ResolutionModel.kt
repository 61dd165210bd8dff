package com.lin.baselib.bean.room

/**
 * The video size that the live rooms encode at.
 */
data class ResolutionModel(
    var width: Int = 0,
    var height: Int = 0,
)
