/*
 * Locks a mic seat by sending action 5 with the seat index; the result collector shows the
 * seat-locked toast for action 5.
 */
package com.lin.moduleaudio.dialog

internal class LockMicClickListener(
    private val dialog: AudioInteractionDialog,
    private val micIndex: Int,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        dialog.audioRoomVm.operateMic(dialog.activity, 5, micIndex)
    }
}
