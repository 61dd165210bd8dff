package com.lin.moduleav.dialog

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.activityViewModels
import app.chat.listeners.DialogClickListener
import com.lin.baselib.toastMessage
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.databinding.LiveRoomGiftComboBinding
import com.lin.moduleav.vm.RoomMsgVm
import com.lin.moduleav.vm.RoomVm
import gift.StatsHolder
import room.RoomManager

/** The gift panel's combo: after a combo gift went, each tap sends it again to its first recipient. */
class LiveRoomGiftComboFragment : BaseRoomStateDialogFragment<LiveRoomGiftComboBinding>() {
    private val roomVm: RoomVm by lazy { activityViewModels<RoomVm>().value }
    private val roomMsgVm: RoomMsgVm by lazy { activityViewModels<RoomMsgVm>().value }

    init {
        setDimAmount(0f)
        setGravity(Gravity.BOTTOM or Gravity.END)
        setCancel(true)
    }

    override fun initViewData() {
        binding.tvCombo.setOnClickListener(DialogClickListener(this, 4))
    }

    override fun observeLiveData() = Unit

    override fun loadData() = Unit

    override fun onStateRoomReady() = Unit

    companion object {
        fun newInstance(receiverId: String) = LiveRoomGiftComboFragment().apply {
            arguments = Bundle().apply { putString("gift_combo_receiver_id", receiverId) }
        }

        @JvmStatic
        fun onComboClick(fragment: LiveRoomGiftComboFragment) = with(fragment) {
            val gift = StatsHolder.currentGift ?: return@with
            val receiverId = arguments?.getString("gift_combo_receiver_id") ?: return@with
            if (StatsHolder.isSending()) return@with
            roomVm.sendGiftRequest(roomMsgVm, "0", gift.id.toString(), StatsHolder.sourceId().toString(), receiverId, receiverId,
                gift.type.toString(), gift.handlerType.toString(), RoomManager.getRoomInfo()?.roomId ?: "", true,
                LifecycleCallback(lifecycle, {}, { toastMessage(it.message ?: "") }))
        }
    }
}
