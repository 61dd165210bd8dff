package com.lin.moduleuser.act

import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DataUpdateObserver
import app.callbacks.UiUpdateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.lin.baselib.activity.BaseVMActivity
import com.lin.baselib.bean.user.RoomBlackListBean
import com.lin.baselib.createVM
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.moduleuser.R
import com.lin.moduleuser.adapter.RoomBlackListAdapter
import com.lin.moduleuser.databinding.ActivityUserListBinding
import com.lin.moduleuser.viewModel.BlackListViewModel

/** The rooms that I blocked, by their anchors; a row's button unblocks the room. */
@Route(path = "/user/room_black_list")
class RoomBlackListActivity : BaseVMActivity(ActivityUserListBinding::inflate) {

    private val viewModel by lazy { createVM<BlackListViewModel>() }

    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView by lazy { (binding as ActivityUserListBinding).smartRecyclerView as SmartRecyclerView<RoomBlackListBean> }

    val adapter = RoomBlackListAdapter()

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.room_black_list)

    override fun initOtherViewData() {
        smartRecyclerView.recyclerView?.layoutManager = LinearLayoutManager(this)
        smartRecyclerView.setSmartRefreshUtil(adapter, 0, true, true) { viewModel.fetchRoomBlackList(it) }
        adapter.setOnItemChildClickListener { _, _, position ->
            LoadingDialog.showLoadingDialog(this)
            viewModel.deleteRoomBlack(adapter.data[position].anchorId, position)
        }
        smartRecyclerView.startRefresh()
    }

    override fun observeLiveData() {
        viewModel.roomBlackListData.observe(this, DataUpdateObserver(this, 13))
        viewModel.deleteRoomBlackData.observe(this, UiUpdateObserver(this, 15))
    }
}
