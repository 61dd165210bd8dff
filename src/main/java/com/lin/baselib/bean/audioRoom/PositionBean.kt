package com.lin.baselib.bean.audioRoom

/** Where a seat's avatar is, from the screen's centre: x, y, and y 50 dp higher. */
data class PositionBean(var dx: Float = 0f, var dy: Float = 0f, var dyAbove: Float = 0f)
