/*
 * Handles the mic toggle button with action code 3. The action is allowed only where micStatus
 * permits it; otherwise the no-right toast is shown.
 */
package com.lin.moduleaudio.dialog

import com.lin.baselib.toastMessage
import com.lin.baselib.util.UserInfoManager
import com.lin.moduleaudio.R

/** 上麦按钮点击监听器 */
internal class MicSeatClickListener(
        private val hasTargetUser: Boolean,
        private val targetUserId: String?,
        private val micStatus: Int,
        private val dialog: AudioInteractionDialog,
        private val micIndex: Int,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        // A null target id or no logged-in user ends the click without any feedback.
        if (hasTargetUser) {
            // 有目标用户
            if (targetUserId == null) return
            val currentUser = UserInfoManager.getUserInfo() ?: return
            // For the current user, micStatus 0 blocks the action. Any other value sends a request
            // for micIndex.
            if (currentUser.userId == targetUserId) {
                // 目标是自己
                if (micStatus == 0) {
                    dialog.toastMessage(R.string.no_right_turn_on_mic)
                } else {
                    dialog.audioRoomVm.requestMicOperation(
                            dialog.activity,
                            3,
                            micIndex
                    )
                }
            } else {
                // 目标是他人
                if (micStatus == 0) {
                    // For another user the rule is reversed: only micStatus 0 sends the operation,
                    // carrying the target's id.
                    dialog.audioRoomVm.operateMic(
                            dialog.activity,
                            3,
                            micIndex,
                            targetUserId
                    )
                } else {
                    // Any nonzero status for another user gives the same toast as the blocked self
                    // case.
                    dialog.toastMessage(R.string.no_right_turn_on_mic)
                }
            }
        } else {
            // 无目标用户
            if (micStatus == 0) {
                // Without a target user, the self rule applies. For example, micStatus 1 sends a
                // request and 0 shows the toast.
                dialog.toastMessage(R.string.no_right_turn_on_mic)
            } else {
                dialog.audioRoomVm.requestMicOperation(
                        dialog.activity,
                        3,
                        micIndex
                )
            }
        }
    }
}
