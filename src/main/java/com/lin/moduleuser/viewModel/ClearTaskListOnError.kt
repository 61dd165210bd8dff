/*
 * Error callback that clears the task list LiveData by posting null, whatever the exception.
 */
package com.lin.moduleuser.viewModel

internal class ClearTaskListOnError(private val viewModel: TaskCenterViewModel) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        viewModel.taskListLiveData.value = null
    }
}
