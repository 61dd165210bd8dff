package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.user.TaskModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import org.json.JSONObject

/** The task centre: the tasks, and claiming a done task's reward. */
class TaskCenterViewModel(application: Application) : BaseVM(application) {

    /** The tasks, or null when they failed to load. */
    val taskListLiveData = MutableLiveData<List<TaskModel>?>()

    /** The row of the task claimed, or -1 when the claim failed. */
    val receiveLiveData = MutableLiveData<Int>()

    fun fetchTaskList() = bg {
        doWork { FetchTaskListTask(this@TaskCenterViewModel).execute() }
        catchError(ClearTaskListOnError(this@TaskCenterViewModel))
    }

    fun receive(taskId: String, position: Int) = bg {
        doWork {
            ServiceManager.userService.taskReceive(JSONObject().put("taskId", taskId).createRequestBody())
            receiveLiveData.value = position
        }
        catchError {
            toastMessage(it.message)
            receiveLiveData.value = -1
        }
    }
}
