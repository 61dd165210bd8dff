package com.lin.moduleuser.act

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.UiEventObserver
import app.callbacks.DataUpdateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.activity.BaseVMActivity
import com.lin.baselib.bean.user.BlackListBean
import com.lin.baselib.createVM
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.moduleuser.R
import com.lin.moduleuser.adapter.BlackListAdapter
import com.lin.moduleuser.databinding.ActivityUserListBinding
import com.lin.moduleuser.viewModel.BlackListViewModel
import ui.profile.viewmodel.ProfileBirthdayListener

/** The users that I blocked (in chat, among others); a row's button unblocks the user. */
@Route(path = "/user/black_list")
class BlackListActivity : BaseVMActivity(ActivityUserListBinding::inflate) {

    private val viewModel by lazy { createVM<BlackListViewModel>() }

    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView by lazy { (binding as ActivityUserListBinding).smartRecyclerView as SmartRecyclerView<BlackListBean> }

    val adapter = BlackListAdapter()

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.black_list)

    override fun initOtherViewData() {
        smartRecyclerView.recyclerView?.layoutManager = LinearLayoutManager(this)
        smartRecyclerView.setSmartRefreshUtil(adapter, 0, true, true) { viewModel.fetchBlackList(it) }
        adapter.setOnItemChildClickListener(ProfileBirthdayListener(this))
        smartRecyclerView.startRefresh()
    }

    override fun observeLiveData() {
        viewModel.blackListData.observe(this, UiEventObserver(this, 11))
        viewModel.removeBlackData.observe(this, DataUpdateObserver(this, 11))
    }

    companion object {
        /** A row's remove button: unblocks that user. */
        @JvmStatic
        fun onBlackListItemClick(activity: BlackListActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = adapter.getItem(position) as BlackListBean
            activity.viewModel.removeBlack(item.uid.orEmpty(), position)
        }
    }
}
