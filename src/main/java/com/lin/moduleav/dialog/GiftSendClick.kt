/*
 * Handles the gift button according to the fragment's gift-send flag and does nothing while that
 * flag is null. When enabled, it sends a gift through the presenter; when disabled, it shows a
 * toast explaining why.
 */
package com.lin.moduleav.dialog

import android.view.View
import com.lin.baselib.toastMessage
import com.lin.libav.RoleCategory
import com.lin.moduleav.R
import room.RoomManager

internal class GiftSendClick(
    private val fragment: LiveRoomCardDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val enabled = fragment.getGiftSendEnabled() ?: return
        if (enabled) {
            fragment.getOtherUserInfo() ?: return
            val presenter = fragment.getPresenter()
            if (presenter != null) {
                val userId = fragment.getOtherUserInfo()?.userId.orEmpty()
                val nickname = fragment.getOtherUserInfo()?.nickname.orEmpty()
                val avatar = fragment.getOtherUserInfo()?.avatar.orEmpty()
                presenter.sendGift(userId, nickname, avatar)
            }
            // The dismiss action and dialog close still run when there is no presenter and so no
            // gift was sent.
            fragment.getDismissAction()?.invoke()
            fragment.dialog?.dismiss()
        } else {
            // A liver whose liver-only flag is true gets no_gift_audience. Everyone else,
            // including a liver whose flag is null, gets no_gift_room_tips.
            if (RoomManager.liveRoomService.getRole() == RoleCategory.Liver &&
                fragment.getLiverOnlyFlag() == true
            ) {
                toastMessage(fragment, R.string.no_gift_audience)
            } else {
                toastMessage(fragment, R.string.no_gift_room_tips)
            }
        }
    }
}
