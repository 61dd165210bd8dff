package com.lin.moduleav.redPacket

import com.lin.baselib.bean.redpacket.RedPacketReceiveModel
import com.lin.moduleav.R

/** The packet opened: the share that it gave, and the details from now on. */
internal class RedPacketOpenSuccess(private val dialog: RedPacketOpenDialog) : (RedPacketReceiveModel) -> Unit {
    override fun invoke(model: RedPacketReceiveModel) {
        dialog.binding.tvBeans.text = dialog.getString(R.string.red_packet_share, model.beans)
        dialog.binding.tvGotIt.visibility = android.view.View.VISIBLE
        dialog.onRedPacketOpened()
    }
}
