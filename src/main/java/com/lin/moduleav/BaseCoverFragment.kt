package com.lin.moduleav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.createActivityVM
import com.lin.baselib.doubleCheckClick
import com.lin.moduleav.databinding.FragmentBaseCoverBinding
import com.lin.moduleav.dialog.LiveRoomRealtimeHotDialogFragment
import com.lin.moduleav.dialog.LiveRoomShareDialogFragment
import com.lin.moduleav.vm.RoomVm
import listener.RoomActionListener

/**
 * The room's overlay over the video, for the viewer's and the host's rooms: the header, the hot
 * rank, the share button, and the user cards that they open.
 */
abstract class BaseCoverFragment : Fragment(), RoomActionListener {

    lateinit var binding: FragmentBaseCoverBinding

    private val roomVm by lazy { createActivityVM<RoomVm>() }

    fun roomVm(): RoomVm = roomVm

    fun getHeaderView(): View = binding.headerView

    fun getFooterView(): View = binding.footerBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBaseCoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvShare.doubleCheckClick { LiveRoomShareDialogFragment().show(childFragmentManager, "LiveRoomShareDialogFragment") }
        binding.tvHotRank.doubleCheckClick {
            LiveRoomRealtimeHotDialogFragment().also { it.listenerValue = this }.show(childFragmentManager, "LiveRoomRealtimeHotDialogFragment")
        }
    }

    /** The card of a user of the room (the host's with isAnchor). */
    abstract fun openUserInfo(userId: String, isAnchor: Boolean)

    override fun openUserCard(userId: String) = openUserInfo(userId, false)

    override fun openUserProfile(userId: String) = openUserInfo(userId, false)

    override fun openUserMessage(userId: String) {
        ARouter.getInstance().build("/chat/Chatactivity").withString("chatId", userId).navigation()
    }

    override fun onAtClick(userId: String) = openUserInfo(userId, false)

    override fun onMessageClick(userId: String) = openUserMessage(userId)
}
