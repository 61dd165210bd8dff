package com.lin.baselib.bean

/** A request's outcome as the server states it. */
data class StatusModel(var status: Int = 0)
