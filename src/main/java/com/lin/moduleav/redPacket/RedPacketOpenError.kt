package com.lin.moduleav.redPacket

import android.view.View
import com.lin.baselib.toastMessage

/** No share (all taken, or taken before): the server's message, and back to the live. */
internal class RedPacketOpenError(private val dialog: RedPacketOpenDialog) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        toastMessage(dialog, e.message.orEmpty())
        dialog.binding.layoutOpen.visibility = View.GONE
        dialog.binding.tvBackToLive.visibility = View.VISIBLE
    }
}
