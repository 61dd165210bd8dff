package com.lin.baselib.bean.user

/** A task of the task centre; status 4 once its reward is claimed. */
data class TaskModel(
    var taskId: String = "",
    var name: String = "",
    var reward: String = "",
    var status: Int = 0,
)
