/*
 * Opens the share game dialog through the more dialog's parent fragment manager, then dismisses
 * the more dialog.
 */
package com.lin.moduleaudio.dialog

import android.view.View

internal class ShareGameClickListener(private val dialog: AudioMoreDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        AudioRoomShareGameDialog().show(dialog.parentFragmentManager, "AudioRoomBgCheckDialog")
        dialog.dismissAllowingStateLoss()
    }
}
