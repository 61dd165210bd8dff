/*
 * Requests the target user's status in the current room. Through a LifecycleCallback bound to the
 * fragment's lifecycle, the result goes to ShowUserOptionsCallback and any error goes to
 * CardErrorToast. A missing room id or target id is sent as an empty string.
 */
package com.lin.moduleav.dialog

import android.view.View
import com.lin.baselib.viewmodel.LifecycleCallback
import room.RoomManager

internal class FetchUserStatusClick(
    private val fragment: LiveRoomCardDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.getRoomVm().fetchUserStatus(
            RoomManager.liveRoomService.getRoomInfo()?.roomId.orEmpty(),
            fragment.getTargetUserId().orEmpty(),
            LifecycleCallback(
                fragment.lifecycle,
                ShowUserOptionsCallback(fragment),
                CardErrorToast(fragment)
            )
        )
    }
}
