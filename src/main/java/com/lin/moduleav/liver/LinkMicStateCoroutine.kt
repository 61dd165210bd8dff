/*
 * Passes a link mic state code to the room's link mic view and, while linked, reports the user's
 * state.
 */
package com.lin.moduleav.liver

import com.lin.baselib.util.UserInfoManager
import com.lin.moduleav.linkMic.LinkMicState
import micstate.LinkMicStateHolder

internal fun LiverRoomActivity.updateLinkMicState(i: Int) {
    binding.clLinkMicView.setLinkMicState(i)
    if (LinkMicStateHolder.currentState() == LinkMicState.LINK_MIC_ING.code()) {
        // Skipped when no user info is loaded, so nothing is sent.
        UserInfoManager.userInfo?.let { userInfo ->
            linkMicVm.updateState(userInfo.userCode, 1, 1)
        }
    }
}
