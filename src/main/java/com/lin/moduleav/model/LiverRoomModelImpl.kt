package com.lin.moduleav.model

import com.lin.baselib.util.UserInfoManager
import com.lin.libav.RoomCategory

/** A host's room: what the prepare screen chose, then the start's room; the host is the user. */
class LiverRoomModelImpl : RoomInfo() {
    override var roomId = ""
    override var roomType = 1
    override var roomTicket = ""
    override var roomTitle = ""
    override var roomCategory = RoomCategory.VIDEO
    var liveCover = ""

    override val roomSessionId get() = liverRoomModel?.roomSessionId.orEmpty()
    override val roomCover get() = liveCover
    override val liverId get() = UserInfoManager.userInfo?.userId.orEmpty()
    override val liverCode get() = UserInfoManager.userInfo?.userCode.orEmpty()
    override val liverName get() = UserInfoManager.userInfo?.nickname.orEmpty()
    override val liverAvatar get() = UserInfoManager.userInfo?.avatar.orEmpty()
    override val isRobot get() = false
}
