package com.lin.moduleuser.act

import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.ObserverRouter
import app.callbacks2.UiCallbackRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseVMActivity
import com.lin.baselib.bean.user.TaskModel
import com.lin.baselib.createVM
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.moduleuser.adapter.TaskAdapter
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivityUserListBinding
import com.lin.moduleuser.viewModel.TaskCenterViewModel

/** The tasks; a done task's button claims its reward. */
@Route(path = "/user/task_center")
class TaskCenterActivity : BaseVMActivity(ActivityUserListBinding::inflate) {

    private val viewModel by lazy { createVM<TaskCenterViewModel>() }

    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView by lazy { (binding as ActivityUserListBinding).smartRecyclerView as SmartRecyclerView<TaskModel> }

    val adapter = TaskAdapter()

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.task_center)

    override fun initOtherViewData() {
        smartRecyclerView.recyclerView?.layoutManager = LinearLayoutManager(this)
        smartRecyclerView.setSmartRefreshUtil(adapter, 0, false, true) { viewModel.fetchTaskList() }
        adapter.setOnItemChildClickListener { _, _, position ->
            val task = adapter.data[position]
            if (task.status == 3) viewModel.receive(task.taskId, position)
        }
        smartRecyclerView.startRefresh()
    }

    override fun observeLiveData() {
        viewModel.taskListLiveData.observe(this, UiCallbackRouter(this, 10))
        viewModel.receiveLiveData.observe(this, ObserverRouter(this, 15))
    }
}
