package com.lin.moduleav.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ObserverRouter
import app.callbacks.ChangeObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.bean.audioRoom.UserPlayGameBean
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.fragment.BaseRVFragment
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.moduleaudio.adpater.InviteUserPlayGameAdapter
import com.lin.moduleaudio.databinding.FragmentListBinding
import com.lin.moduleav.vm.GameInviteViewModel

/** One tab of the game invite: the users of its type ("recentlyUser" followed, "fans"), each with its invite. */
class GameInviteListFragment : BaseRVFragment<FragmentListBinding, UserPlayGameBean>() {
    private var listType = "recentlyUser"
    private val inviteVm by viewModels<GameInviteViewModel>()
    override val smartRecyclerView: SmartRecyclerView<UserPlayGameBean> by lazy {
        binding.smartRecyclerView as SmartRecyclerView<UserPlayGameBean>
    }
    override val adapter: BaseQuickAdapter<UserPlayGameBean, *> by lazy { InviteUserPlayGameAdapter() }
    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(context) }
    override fun refreshNeed() = false
    override val loadData: (Int) -> Unit = { inviteVm.loadList(listType, it) }

    override fun initOtherViewData() {
        listType = arguments?.getString("type") ?: listType
        adapter.setOnItemChildClickListener { _, _, position ->
            if (!adapter.data[position].invited) {
                activity?.let(LoadingDialog::showLoadingDialog)
                inviteVm.invite(adapter.data[position].userId, position)
            }
        }
    }

    override fun observeLiveData() {
        inviteVm.pageState().observe(this, ObserverRouter(this, 8))
        inviteVm.inviteResult().observe(this, ChangeObserver(this, 10))
    }
}
