package com.lin.moduleav.liver

import room.RoomManager

/** Resubmits the current room info, switching the room type between 5 and 7. */
internal class RoomInfoUpdateAction(private val fragment: LiverCoverFragment) : () -> Unit {
    override fun invoke() {
        // Type 5 becomes 7, and any other type, 7 included, becomes 5. Without a current room
        // nothing is sent.
        RoomManager.currentRoom()?.let { room ->
            fragment.coverVm.updateRoomInfo(
                room.roomCover,
                room.roomTicket,
                room.roomTitle,
                if (room.roomType == 5) 7 else 5
            )
        }
    }
}
