/*
 * Moves the viewer to the following room in the activity's list, wrapping to position 0, or closes
 * the room when the list holds exactly one entry.
 */
package com.lin.moduleav.user

import room.RoomManager

/**
 *
 * 切换到下一场直播
 */
internal class NextRoomAction(private val activity: UserRoomActivity) :
    () -> Unit {

    override fun invoke() {
        if (activity.getRoomList().size == 1) {
            RoomManager.instance.closeRoom()
        } else if (activity.getCurrentIndex() == -1000) {
            if (activity.getRoomList().size > activity.lastIndex + 1) {
                activity.switchToPosition(activity.lastIndex + 1)
            } else {
                activity.switchToPosition(0)
            }
        } else {
            // Example: with 5 rooms and index 4, 5 is not greater than 5, so it wraps to position
            // 0.
            if (activity.getRoomList().size > activity.getCurrentIndex() + 1) {
                activity.switchToPosition(activity.getCurrentIndex() + 1)
            } else {
                activity.switchToPosition(0)
            }
        }
    }
}
