/*
 * Sends action code 4 for a seat. When the target is the current user or there is no target, it
 * uses requestMicOperation with micIndex. When the target is someone else, it uses operateMic with
 * the target id.
 */
package com.lin.moduleaudio.dialog

import com.lin.baselib.util.UserInfoManager

internal class MicSeatInviteClickListener(
        private val hasTargetUser: Boolean,
        private val targetUserId: String?,
        private val dialog: AudioInteractionDialog,
        private val micIndex: Int,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        // A null target id or no logged-in user silently cancels the click.
        if (hasTargetUser) {
            // 有目标用户
            if (targetUserId == null) return
            val currentUser = UserInfoManager.getUserInfo() ?: return
            // Unlike the mic seat toggle, neither call here checks the mic status first.
            if (currentUser.userId == targetUserId) {
                // 目标是自己
                dialog.audioRoomVm.requestMicOperation(
                        dialog.activity,
                        4,
                        micIndex
                )
            } else {
                // 目标是他人
                dialog.audioRoomVm.operateMic(
                        dialog.activity,
                        4,
                        micIndex,
                        targetUserId
                )
            }
        } else {
            // 无目标用户
            dialog.audioRoomVm.requestMicOperation(
                    dialog.activity,
                    4,
                    micIndex
            )
        }
    }
}
