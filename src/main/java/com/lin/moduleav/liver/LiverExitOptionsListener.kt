package com.lin.moduleav.liver

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.listener.OptionsClickListener
import com.lin.moduleav.linkMic.LinkMicState
import micstate.LinkMicStateHolder
import room.RoomManager

/** On confirm, ends an ongoing link mic first, then refreshes the live list and leaves the room. */
class LiverExitOptionsListener(private val activity: LiverRoomActivity) : OptionsClickListener {
    override fun sureClick(content: String) {
        if (LinkMicStateHolder.currentState() == LinkMicState.LINK_MIC_ING.code()) {
            // While linked, leaving waits until exitLinkMic completes, so the link ends before the
            // room is left.
            activity.linkMicVm.exitLinkMic {
                activity.binding.clLinkMicView.reset()
                LiveEventBus.get<Any>("live_list_refresh").post(null)
                RoomManager.leaveRoom()
            }
        } else {
            // When not linked there is no reset of the link mic view, only a refresh and leaving the room.
            LiveEventBus.get<Any>("live_list_refresh").post(null)
            RoomManager.leaveRoom()
        }
    }
}
