/*
 * Forwards i and i3 to the link mic view's volume display; while linked and i2 equals 4, it sends
 * the current user's state update.
 */
package com.lin.moduleav.liver

import com.lin.baselib.util.UserInfoManager
import com.lin.moduleav.linkMic.LinkMicState
import micstate.LinkMicStateHolder

internal fun LiverRoomActivity.updateLinkMicVolume(i: Int, i2: Int, i3: Int) {
    binding.clLinkMicView.updateVolume(i, i3)
    if (LinkMicStateHolder.currentState() == LinkMicState.LINK_MIC_ING.code() && i2 == 4) {
        UserInfoManager.userInfo?.let { userInfo ->
            linkMicVm.updateState(userInfo.userCode, 1, 2)
        }
    }
}
