/*
 * Opens the owner notice dialog through the more dialog's parent fragment manager, then dismisses
 * the more dialog.
 */
package com.lin.moduleaudio.dialog

import android.view.View

internal class OwnerNoticeClickListener(private val dialog: AudioMoreDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        AudioRoomOwnerNoticeDialog().show(dialog.parentFragmentManager, "OwnerNotice")
        dialog.dismissAllowingStateLoss()
    }
}
