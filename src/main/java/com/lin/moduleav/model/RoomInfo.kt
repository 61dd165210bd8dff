package com.lin.moduleav.model

import com.lin.baselib.bean.room.LiverRoomModel
import room.RoomInfo2

/** What the viewer's and the host's rooms share: the room as the server gave it, and its game server. */
abstract class RoomInfo : RoomInfo2 {
    /** The room as the join (or the start) gave it; null before. */
    var liverRoomModel: LiverRoomModel? = null

    override var serverAddress = ""
    override val roomTitle get() = liverRoomModel?.roomTitle.orEmpty()
    override val gameRoomId get() = liverRoomModel?.gameRoomId.orEmpty()
    override val isCharm get() = liverRoomModel?.isCharm ?: 0
    override val isRich get() = liverRoomModel?.isRich ?: 0
    override val anchorBadgeUrl get() = liverRoomModel?.anchorBadgeUrl.orEmpty()
    override val audioRoomBackground get() = liverRoomModel?.audioRoomBackground.orEmpty()
    override var roomNotice: String
        get() = liverRoomModel?.roomNotice.orEmpty()
        set(value) {
            liverRoomModel?.roomNotice = value
        }
}
