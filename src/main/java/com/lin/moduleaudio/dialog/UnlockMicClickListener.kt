/*
 * Unlocks a mic seat by sending action 6 with the seat index; the result collector shows the
 * unlocked toast for action 6.
 */
package com.lin.moduleaudio.dialog

internal class UnlockMicClickListener(
        private val dialog: AudioInteractionDialog,
        private val micIndex: Int,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        dialog.audioRoomVm.operateMic(dialog.activity, 6, micIndex)
    }
}
