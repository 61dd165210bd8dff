/*
 * Handles an options dialog about a game room. Confirming enters that game room through the
 * hosting activity. Cancelling exits it and enters the live room instead. Both ignore content.
 */
package com.lin.moduleav.user

import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.listener.OptionsClickListener
import room.RoomInfo2

class OptionsClickHandler(
    private val dialog: CommonOptionsDialogFragment,
    private val roomInfo: RoomInfo2,
    private val fragment: UserCoverFragment
) :
    OptionsClickListener {

    override fun sureClick(content: String) {
        // Nothing happens if the dialog is detached or hosted by another activity.
        if (dialog.activity != null && dialog.activity is UserRoomActivity) {
            (dialog.activity as UserRoomActivity).enterGameRoom(roomInfo.gameRoomId)
        }
    }

    override fun cancelClick(content: String) {
        fragment.getGameVm().exitGameRoom(roomInfo.gameRoomId)
        UserCoverFragment.enterRoom(fragment, roomInfo)
    }
}
