/*
 * Opens the invite list dialog with the main index as its argument, then closes the interaction
 * dialog that launched it.
 */
package com.lin.moduleaudio.dialog

import android.os.Bundle

/** 邀请列表按钮点击监听器 */
internal class InviteListClickListener(
    private val dialog: AudioInteractionDialog,
    private val mainIndex: Int,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        // If the host fragment manager is null, nothing is shown and the interaction dialog stays
        // open.
        dialog.hostFragmentManager?.let {fm->
            val bundle = Bundle()
            bundle.putInt("mainIndex", mainIndex)
            val inviteListDialog = AudioRoomInviteListDialog()
            inviteListDialog.arguments = bundle
            inviteListDialog.show(fm, "AudioRoomInviteListDialog")
            dialog.dismissAllowingStateLoss()
        }
    }
}
