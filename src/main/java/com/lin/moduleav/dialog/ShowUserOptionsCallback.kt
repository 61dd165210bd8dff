/*
 * Turns a fetched user status into option labels for the target user and passes them, in order, to
 * the presenter.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.bean.room.dataCard.UserStatusInfo
import com.lin.libav.RoleCategory
import com.lin.moduleav.R
import room.RoomManager

internal class ShowUserOptionsCallback(
    private val fragment: LiveRoomCardDialogFragment
) : (UserStatusInfo) -> Unit {
    override fun invoke(info: UserStatusInfo) {
        val options = mutableListOf<String>()
        // Only the liver can grant or revoke admin rights
        if (RoomManager.liveRoomService.getRole() == RoleCategory.Liver) {
            options.add(
                if (info.isAdmin == 1) fragment.resources.getString(R.string.cancel_administrator)
                else fragment.resources.getString(R.string.set_up_administrator)
            )
        }
        // For example, a liver viewing an admin who is not muted gets cancel administrator, mute,
        // then block. A non-liver gets only the last two entries.
        options.add(
            if (info.isForbid == 1) fragment.resources.getString(R.string.unmute)
            else fragment.resources.getString(R.string.mute)
        )
        options.add(fragment.resources.getString(R.string.block_kick_user_out))
        // A null target id is sent as an empty string.
        fragment.getPresenter()?.showUserOptions(fragment.getTargetUserId() ?: "", options)
    }
}
