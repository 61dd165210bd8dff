/*
 * Permission callback for accepting a mic invite: on grant it runs the mic operation, and on any
 * refusal it shows a toast.
 */
package com.lin.moduleaudio.dialog

import audioroom.AudioRoomManager
import com.lin.baselib.bean.ReceiverIdBean
import com.lin.baselib.permission.IPermissionCallback
import com.lin.baselib.toastMessage
import com.lin.moduleaudio.R

class AudioRoomInvitePermissionCallback(
    private val bean: ReceiverIdBean?,
    private val dialog: AudioRoomInviteDialog
) : IPermissionCallback {
    override fun granted() {
        // Both the bean and its adminId must be non-null, or the grant does nothing.
        bean?.let {
            it.adminId?.let { it1 ->
                dialog.binding.btnAccept.isEnabled = false
                AudioRoomManager.setMicEnabled(false)
                // The adminId is passed as applyId, together with the invite's mai index.
                dialog.micVm.micOperation(
                    fragment = dialog.activity,
                    type = 6,
                    maiIndex = it.maiIndex,
                    applyId = it1
                )
            }
        }
    }

    /**
     * Refusal and never-ask-again show the same message.
     */
    override fun refuse() {
        dialog.toastMessage(R.string.no_permission_mic_info)
    }

    override fun refuseAndNeverAskAgain() {
        dialog.toastMessage(R.string.no_permission_mic_info)
    }
}
