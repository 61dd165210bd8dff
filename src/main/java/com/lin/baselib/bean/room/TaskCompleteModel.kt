package com.lin.baselib.bean.room

/** The IM notice of a task done: the user and the rewards waiting to be claimed. */
data class TaskCompleteModel(var receiverId: String = "", var taskReceiveCount: Int = 0)
