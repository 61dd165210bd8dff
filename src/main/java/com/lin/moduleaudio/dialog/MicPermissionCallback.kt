/*
 * Handles the record audio permission result. On grant, it turns the mic off in AudioRoomManager
 * and then requests action 1 for the seat. Any refusal only shows the no-mic-permission toast.
 */
package com.lin.moduleaudio.dialog

import audioroom.AudioRoomManager
import com.lin.baselib.permission.IPermissionCallback
import com.lin.baselib.toastMessage
import com.lin.moduleaudio.R

class MicPermissionCallback(
    private val dialog: AudioInteractionDialog,
    private val micIndex: Int,
) : IPermissionCallback {

    override fun granted() {
        AudioRoomManager.setMicEnabled(false)
        dialog.audioRoomVm.requestMicOperation(dialog.activity, 1, micIndex)
    }

    override fun refuse() {
        dialog.toastMessage(R.string.no_permission_mic_info)
    }

    /**
     * A permanent refusal gets the same toast as a single refusal, and no further prompt is made
     * here.
     */
    override fun refuseAndNeverAskAgain() {
        dialog.toastMessage(R.string.no_permission_mic_info)
    }
}
