/*
 * Collects the view model's operate results while the dialog is at least STARTED. It shows a toast
 * for actions 1, 5 and 6 and dismisses the dialog after any result.
 */
package com.lin.moduleaudio.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lin.baselib.toastMessage
import com.lin.moduleaudio.R

/**
 * 在 STARTED 状态下收集麦位操作结果，提示后关闭弹窗
 */
internal suspend fun StartedLifecycleCollector(dialog: AudioInteractionDialog) {
    // This call suspends until the lifecycle is destroyed. It restarts collection each time the
    // dialog reaches STARTED again and cancels it when the dialog drops below that state.
    dialog.repeatOnLifecycle(Lifecycle.State.STARTED) {
        dialog.audioRoomVm.operateResult.collect {model->
            when(model.action){
                1 -> {
                    dialog.toastMessage(R.string.invitation_mic_sent)
                }
                5 -> {
                    dialog.toastMessage(R.string.mic_seat_locked)
                }
                6 -> {
                    dialog.toastMessage(R.string.mic_seat_unlocked)
                }
                else -> {}
            }
            // Every result, including actions with no toast, closes the dialog.
            dialog.dismissAllowingStateLoss()
        }
    }
}
