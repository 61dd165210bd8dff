/*
 * While the dialog is at least STARTED, collects the view model's operate-result flow and
 * dismisses the dialog on each emission, restarting collection after every restart.
 */
package com.lin.moduleaudio.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class InteractionLifecycleCoroutine(private val dialog: AudioInteractionDialog) {
    suspend fun run() {
        dialog.repeatOnLifecycle(Lifecycle.State.STARTED) {
            dialog.audioRoomVm.getOperateResultFlow().collect {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
