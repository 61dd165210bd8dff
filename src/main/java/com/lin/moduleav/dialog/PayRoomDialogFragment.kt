package com.lin.moduleav.dialog

import androidx.core.os.bundleOf
import app.callbacks.DataUpdateObserver
import com.lin.baselib.createActivityVM
import com.lin.baselib.doubleCheckClick
import com.lin.libav.baseroomdialog.BaseRoomDialogFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogPayRoomBinding
import com.lin.moduleav.vm.RoomVm

/**
 * A paid room's entry: its ticket, and pay, which takes the coins on the server and lets the join
 * that waits for it run. Short of coins, the top-up sheet or the first top-up offer opens over it.
 */
class PayRoomDialogFragment : BaseRoomDialogFragment<DialogPayRoomBinding>() {
    private val roomVm by lazy { createActivityVM<RoomVm>() }

    companion object {
        fun newInstance(roomTicket: String, roomId: String) = PayRoomDialogFragment().apply {
            arguments = bundleOf("room_ticket" to roomTicket, "room_id" to roomId)
        }
    }

    init {
        setCancel(true)
    }

    override fun onRoomReady() {
        binding.tvPayTips.text = getString(R.string.pay_room_tips, arguments?.getString("room_ticket"))
        binding.tvPay.doubleCheckClick { roomVm.payRoom(arguments?.getString("room_id").orEmpty()) }
        // A payment of another room is not this one's.
        roomVm.payStatusLiveData.value = null
        roomVm.payStatusLiveData.observe(this, DataUpdateObserver(this, 8))
    }
}
