/*
 * Handles the mic seat button with action code 2. It either sends a request for the current user's
 * own seat or runs an operation with content on another user's seat.
 */
package com.lin.moduleaudio.dialog

import audioroom.AudioRoomManager
import com.lin.baselib.util.UserInfoManager

internal class MaiSeatClickListener(
    private val hasTargetUser: Boolean,
    private val targetUserId: String?,
    private val dialog: AudioInteractionDialog,
    private val micIndex: Int,
    private val content: String?,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        // With a target user, a null target id or no logged-in user ends the click silently.
        if (hasTargetUser) {
            // 有目标用户
            if (targetUserId == null) return
            val currentUser = UserInfoManager.getUserInfo() ?: return
            // When the target is the current user, the seat index and unique id come from the
            // current seat holder in AudioRoomManager, not from micIndex. For another user,
            // micIndex, the target id and the content are sent instead, with null content sent as
            // an empty string.
            if (currentUser.userId == targetUserId) {
                // 目标是自己
                val maiUser = AudioRoomManager.getMaiUser() ?: return
                // An empty unique id is sent when the seat holder has none.
                dialog.audioRoomVm.requestMicOperation(
                        dialog.activity,
                        2,
                        maiUser.maiIndex,
                        "",
                        maiUser.maiUniqueId ?: "", // 使用maiUser的唯一ID
                )
            } else {
                // 目标是他人
                dialog.audioRoomVm.operateMicWithContent(
                        dialog.activity,
                        2,
                        micIndex,
                        targetUserId,
                        content ?: "",
                )
            }
        } else {
            // 无目标用户
            val maiUser = AudioRoomManager.getMaiUser() ?: return
            // Without a target user, the request is the same as in the self case and also uses the
            // holder's seat rather than micIndex.
            dialog.audioRoomVm.requestMicOperation(
                    dialog.activity,
                    2,
                    maiUser.maiIndex,
                    "",
                    maiUser.maiUniqueId ?: "", // 使用maiUser的唯一ID
            )
        }
    }
}
