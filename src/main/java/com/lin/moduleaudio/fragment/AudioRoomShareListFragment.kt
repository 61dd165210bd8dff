/*
 * List fragment of users to share or invite into the room. Its list type comes from arguments and
 * drives both loading and whether paging is on. Pages are loaded through the view model, and
 * invite results and page state are observed through routed callbacks. A row click invites that
 * user once and shows a loading dialog.
 */
package com.lin.moduleaudio.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.UiCallbackRouter
import app.dispatch.DispatchingCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.bean.audioRoom.UserPlayGameBean
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.dialog.ObserverDispatcher
import com.lin.baselib.fragment.BaseRVFragment
import com.lin.baselib.refresh.SmartRecyclerView
import com.lin.moduleaudio.adpater.InviteUserPlayGameAdapter
import com.lin.moduleaudio.databinding.FragmentListBinding
import com.lin.moduleaudio.vm.AudioOtherVm

/**
 * 在房间分享列表页面
 */
class AudioRoomShareListFragment : BaseRVFragment<FragmentListBinding, UserPlayGameBean>() {
    /**
     * Defaults to "recentlyUser", which is also the fallback when the argument is absent.
     */
    private var listType = "recentlyUser"
    override val smartRecyclerView: SmartRecyclerView<UserPlayGameBean> by lazy {
        binding.smartRecyclerView as SmartRecyclerView<UserPlayGameBean>
    }
    override val adapter: BaseQuickAdapter<UserPlayGameBean, *> by lazy { InviteUserPlayGameAdapter() }
    override fun refreshNeed() = false
    /**
     * Only lists other than "recentlyUser" page, so the recent list is loaded once.
     */
    override fun loadMoreNeed() = listType != "recentlyUser"
    override val layoutManager: RecyclerView.LayoutManager by lazy { LinearLayoutManager(context) }
    /**
     * Each page number is passed to the view model along with the current list type.
     */
    override val loadData: (page: Int) -> Unit = {
        otherViewModel.loadShareList(listType, it)
    }

    private val otherViewModel: AudioOtherVm by lazy { viewModels<AudioOtherVm>().value }

    override fun initOtherViewData() {
        arguments?.let {
            // The type must be set before loading starts, or the default list is requested.
            listType = it.getString("type", "recentlyUser")
            // The child-click listener is registered only when arguments exist.
            adapter.setOnItemChildClickListener(DispatchingCallback(this, 8))
        }

    }

    override fun observeLiveData() {
        // Invite results and page state are routed to this fragment by the ids 3 and 4.
        otherViewModel.inviteResult().observe(this, UiCallbackRouter(this, 3))

        otherViewModel.pageState().observe(
            this, ObserverDispatcher(this, 4)
        )
    }

    companion object {
        /** A row's invite: the user is invited, once. */
        @JvmStatic
        fun onItemClicked(fragment: AudioRoomShareListFragment, position: Int) = with(fragment) {
            // Users already marked invited are skipped, so a second tap does nothing.
            if (!adapter.data[position].isInvited) {
                // The loading dialog is shown only while the fragment has an activity, but the
                // invite is sent either way.
                activity?.let(LoadingDialog::showLoadingDialog)
                otherViewModel.inviteUser(adapter.data[position].userId, position)
            }
        }
    }


}
