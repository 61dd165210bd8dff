/*
 * Turns a sure click in the apply dialog into a link-mic request for the dialog's room and the
 * applying user.
 */
package com.lin.moduleav.linkMic

import com.lin.baselib.bean.room.linkmic.LianMaiApplyUserModel
import com.lin.baselib.listener.OptionsClickListener

/**
 * 申请连麦回调
 */
class LianMaiApplyListener(private val dialog: LiveRoomLianMaiApplyDialog, private val applyUserModel: LianMaiApplyUserModel): OptionsClickListener {

    override fun sureClick(content: String) {
        // A null userId is still sent, as an empty string.
        dialog.linkMicVm.applyLinkMic(dialog.roomId, applyUserModel.userId ?: ""
        )
    }
}
