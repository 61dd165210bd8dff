/*
 * Fetches the task center's task list and publishes it unchanged to the view model.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.retrofit.ServiceManager

internal class FetchTaskListTask(private val viewModel: TaskCenterViewModel) {

    suspend fun execute() {
        viewModel.taskListLiveData.value = ServiceManager.userService.taskList()
    }
}
