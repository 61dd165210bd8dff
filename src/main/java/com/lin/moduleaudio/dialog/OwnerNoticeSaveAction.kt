/*
 * Success callback: writes the text from b into the current room info's notice if room info
 * exists, fires the notice-saved callback, then closes loading and the dialog.
 */
package com.lin.moduleaudio.dialog

import com.lin.baselib.dialog.LoadingDialog
import room.RoomManager

internal class OwnerNoticeSaveAction(private val dialog: AudioRoomOwnerNoticeDialog) :
    (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        val msgUser = RoomManager.getRoomInfo()
        msgUser?.roomNotice = dialog.binding.b.text.toString()
        dialog.getRoomVm().getNoticeSavedCallback()?.invoke()
        LoadingDialog.cancelLoadingDialog()
        dialog.dismissAllowingStateLoss()
    }
}
