/*
 * Options-dialog listener for the room type change: normalClick closes the dialog, and sureClick
 * sends the cover, ticket, title and type from startLiveData to roomVm.updateRoomInfo.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.listener.OptionsClickListener
import com.lin.moduleav.widget.FreePayView

class RoomTypeOptionsListener(
    private val dialog: CommonOptionsDialogFragment,
    private val fragment: LiveRoomTypeChangeDialogFragment,
    private val startLiveData: FreePayView.StartLiveData
) : OptionsClickListener {
    override fun normalClick(content: String) {
        super.normalClick(content)
        // 关闭对话框
        dialog.dismissAllowingStateLoss()
    }

    override fun sureClick(content: String) {
        // Loading is shown only while the dialog has an activity; nothing here closes it or the
        // options dialog.
        dialog.activity?.let {
            LoadingDialog.showLoadingDialog(it)
        }
        fragment.roomVm.updateRoomInfo(
            startLiveData.liveRoomCover,
            startLiveData.liveRoomTicket,
            startLiveData.liveRoomTitle,
            startLiveData.liveRoomType
        )
    }
}
