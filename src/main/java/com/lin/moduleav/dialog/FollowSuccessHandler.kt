/*
 * After a successful follow, marks the bean as followed and swaps the follow icon. Marking the
 * bean makes FollowToggleClick ignore later clicks. The handler also tells the presenter whether
 * the target is the room's liver.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.moduleav.R
import room.RoomManager

internal class FollowSuccessHandler(
    private val bean: OtherUserInformationBean,
    private val fragment: LiveRoomCardDialogFragment
) : (String) -> Unit {
    override fun invoke(value: String) {
        bean.followed = "1"
        fragment.binding.ivFollow.setImageResource(R.mipmap.ic_search_followed)
        // Tells whether the followed user is the room's liver
        fragment.getPresenter()?.onFollowed(
            fragment.getTargetUserId() == RoomManager.liveRoomService.getRoomInfo()?.liverId.toString()
        )
    }
}
