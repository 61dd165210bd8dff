/*
 * Follows the card's user only once: clicks do nothing when the user is already followed ("1") or
 * when there is no user info. Otherwise the room view model follows the user in the current room.
 * Results go to FollowSuccessHandler and errors to FollowErrorHandler, under the fragment's
 * lifecycle.
 */
package com.lin.moduleav.dialog

import android.view.View
import com.lin.baselib.viewmodel.LifecycleCallback
import room.RoomManager

internal class FollowToggleClick(
    private val fragment: LiveRoomCardDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.getOtherUserInfo()?.followed == "1") {
            return
        }
        val userInfo = fragment.getOtherUserInfo() ?: return
        fragment.getRoomVm().followUser(
            userInfo.userId,
            RoomManager.liveRoomService.getRoomInfo()?.roomId.orEmpty(),
            LifecycleCallback(
                fragment.lifecycle,
                FollowSuccessHandler(userInfo, fragment),
                FollowErrorHandler(fragment)
            )
        )
    }
}
