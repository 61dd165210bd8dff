/*
 * Callback that, given false, moves the current room to the room type and ticket carried by an IM
 * type-change message.
 */
package com.lin.moduleav.user

import android.view.View
import com.lin.baselib.bean.room.IMRoomTypeChangeBean
import room.RoomManager

/**
 *
 * 房间类型转换
 */
internal class RoomTypeChangeHandler(
    private val activity: UserRoomActivity,
    private val roomTypeBean: IMRoomTypeChangeBean
) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // A true argument ends the handler here, as does having no current room.
        if (p1 as Boolean) {
            return
        }
        val roomInfo = RoomManager.instance.getCurrentRoom() ?: return
        // The cover is made visible and remote video is set up for liverCode before switchRoom
        // runs.
        activity.getCoverImage()?.visibility = View.VISIBLE
        UserRoomActivity.getLiveEngine(activity)
            .setupRemoteVideo(roomInfo.liverCode.toInt(), true)
        UserRoomActivity.switchRoom(
            activity,
            roomTypeBean.roomTicket,
            roomInfo.roomId,
            roomTypeBean.roomType,
            true
        )
    }
}
