package com.chat.module_chat.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DataUpdateObserver
import app.callbacks.UiUpdateObserver
import app.dispatch.DispatchingCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.module_chat.R
import com.chat.module_chat.adapter.NewFollowsAdapter
import com.chat.module_chat.databinding.ActivityNewFollowsBinding
import com.chat.module_chat.vm.ChatIndexViewModel
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.createVM
import com.lin.baselib.dialog.UserInformationDialog
import com.lin.baselib.refresh.SmartRecyclerView

/** The users who followed me since I last cleared the list; an avatar opens the user's card. */
@Route(path = "/message/newFollows")
class NewFollowsActivity : BaseActivity<ActivityNewFollowsBinding>() {
    private val viewModel by lazy { createVM<ChatIndexViewModel>() }
    val adapter = NewFollowsAdapter()
    @Suppress("UNCHECKED_CAST")
    val smartRecyclerView by lazy { binding.smartRecyclerView as SmartRecyclerView<OtherUserInformationBean> }

    override fun initOtherViewData() {
        smartRecyclerView.recyclerView?.layoutManager = LinearLayoutManager(this)
        smartRecyclerView.setSmartRefreshUtil(adapter, 1, false, false) { viewModel.loadNewFollows() }
        adapter.addChildClickViewIds(R.id.iv_avatar)
        adapter.setOnItemChildClickListener(DispatchingCallback(this, 2))
        binding.ivBack.setOnClickListener { finish() }
        binding.tvClear.setOnClickListener { viewModel.clearNewFollows() }
        smartRecyclerView.startRefresh()
    }

    override fun observeLiveData() {
        viewModel.newFollows.observe(this, DataUpdateObserver(this, 0))
        viewModel.newFollowsCleared.observe(this, UiUpdateObserver(this, 0))
    }

    companion object {
        /** A row's avatar: the user's card. */
        @JvmStatic
        fun initListeners(activity: NewFollowsActivity, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val user = adapter?.getItem(position) as? OtherUserInformationBean ?: return
            if (view?.id == R.id.iv_avatar) {
                UserInformationDialog.newInstance(user.userId, true, false).show(activity.supportFragmentManager, "userInformationDialog")
            }
        }
    }
}
