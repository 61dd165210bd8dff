package com.lin.moduleav.model

import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.libav.RoomCategory

/** A viewer's room: the list's entry (spotlightBean) and, once joined, the join's room. */
class UserRoomModelImpl : RoomInfo() {
    var spotlightBean = LiveRoomBean()

    override val roomId get() = spotlightBean.roomId
    override val roomSessionId get() = liverRoomModel?.roomSessionId?.takeIf { it.isNotEmpty() } ?: spotlightBean.roomSessionId
    override val roomType get() = spotlightBean.roomType
    /** The voice rooms are types 5 and 7. */
    override val roomCategory get() = if (roomType == 5 || roomType == 7) RoomCategory.AUDIO else RoomCategory.VIDEO
    override val roomTicket get() = spotlightBean.roomTicket
    override val roomCover get() = spotlightBean.liveCover
    override val liverId get() = spotlightBean.userId
    override val liverCode get() = spotlightBean.userCode
    override val liverName get() = spotlightBean.nickname
    override val liverAvatar get() = spotlightBean.avatar
    override val isRobot get() = spotlightBean.isRobot == 1
}
