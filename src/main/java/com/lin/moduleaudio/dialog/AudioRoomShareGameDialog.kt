package com.lin.moduleaudio.dialog

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.activityViewModels
import app.callbacks.DataUpdateObserver
import com.lin.baselib.adapter.CommonPagerAdapter
import com.lin.baselib.bean.share.ShareInfo
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.ImageUtil
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleaudio.R
import com.lin.moduleaudio.databinding.DialogAudioRoomShareGameBinding
import com.lin.moduleaudio.fragment.AudioRoomShareListFragment
import com.lin.moduleav.vm.RoomVm
import room.RoomManager

/** The room's game shared with the users followed (first tab) or the fans: each gets the room in a chat. */
class AudioRoomShareGameDialog : BaseRoomDialogFragment<DialogAudioRoomShareGameBinding>() {
    private val roomVm by activityViewModels<RoomVm>()
    private var shareInfo: ShareInfo? = null

    override fun onRoomReady() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        val pages = listOf("recentlyUser", "fans").map { type ->
            AudioRoomShareListFragment().apply { arguments = Bundle().apply { putString("type", type) } }
        }
        binding.viewPager.adapter = CommonPagerAdapter(childFragmentManager, ArrayList(pages))
        listOf(R.string.following, R.string.fans).forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it)) }
        binding.tabLayout.addOnTabSelectedListener(ShareGameTabListener(this))
        // Instagram takes a picture, as the live room's share makes it, not the link.
        binding.tvInstagram.doubleCheckClick {
            RoomManager.getRoomInfo()?.apply { ImageUtil.createSharePic(roomCover, liverCode, liverName, requireActivity(), ShareInstagramAction(requireActivity())) }
        }
        roomVm.shareInfoLiveData.observe(this, DataUpdateObserver(this, 6))
        RoomManager.getRoomInfo()?.let { roomVm.loadRoomInfo(it.roomId, it.liverId) }
    }

    /** The room's share page, as the server gives it. */
    fun setShareInfo(info: ShareInfo?) {
        shareInfo = info
    }
}
