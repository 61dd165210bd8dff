package com.lin.moduleuser.act

import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.UiCallbackRouter
import app.dispatch.DispatchingCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseVMActivity
import com.lin.baselib.bean.user.livecenter.ManagerModel
import com.lin.baselib.createVM
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.baselib.toastMessage
import com.lin.moduleuser.R
import com.lin.moduleuser.adapter.BlackManageAdapter
import com.lin.moduleuser.databinding.ActivityMyManagerBinding
import com.lin.moduleuser.viewModel.LiveCenterViewModel

/** The room's managers, how many of how many; a row's button removes the manager. */
@Route(path = "/user/my_manager")
class MyManagerActivity : BaseVMActivity(ActivityMyManagerBinding::inflate) {

    private val viewModel by lazy { createVM<LiveCenterViewModel>() }

    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView by lazy { (binding as ActivityMyManagerBinding).smartRecyclerView as SmartRecyclerView<ManagerModel> }

    val adapter = BlackManageAdapter()

    /** The count as text, as the live manage screen hands it on. */
    var managerCount = "0"
    var maxManagerCount = "0"

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.my_manager)

    override fun initOtherViewData() {
        managerCount = intent.getStringExtra("managerCount") ?: "0"
        maxManagerCount = intent.getStringExtra("maxManagerCount") ?: "0"
        (binding as ActivityMyManagerBinding).managerInfoText.text = getString(R.string.room_administrator_info, managerCount, maxManagerCount)
        smartRecyclerView.recyclerView?.layoutManager = LinearLayoutManager(this)
        smartRecyclerView.setSmartRefreshUtil(adapter, 0, false, true) { viewModel.loadManagers() }
        adapter.setOnItemChildClickListener(DispatchingCallback(this, 0))
        smartRecyclerView.startRefresh()
    }

    override fun observeLiveData() {
        viewModel.managerListLiveData.observe(this, ObserverDispatcher(this, 15))
        viewModel.removeManagerLiveData.observe(this, UiCallbackRouter(this, 9))
    }

    companion object {
        /** A row's remove button: that user is no longer a manager. */
        @JvmStatic
        fun initRecyclerView(activity: MyManagerActivity, position: Int) {
            activity.viewModel.removeManager(activity.adapter.data[position].userId, position)
        }
    }
}
