package com.lin.baselib.bean.home.livehouse

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A live room as the lists show it and the user room opens it ("room_list").
 */
@Parcelize
data class LiveRoomBean(
    var userId: String = "",
    var userCode: String = "",
    var nickname: String = "",
    var roomId: String = "",
    var liveCover: String = "",
    var avatar: String = "",
    var isRobot: Int = 0,
    var roomType: Int = 0,
    var viewers: Int = 0,
    var tag: String = "",
    /** The anchor's user id; 0 or less is a room whose data is broken. */
    var anchorId: Long = 0,
    /** How a chat invitation joins it (2: into the room's game) and the invitation's session. */
    var type: Int = 0,
    var roomSessionId: String = "",
    /** The coins that a paid room (type 4) asks, from the join check. */
    var roomTicket: String = "",
) : Parcelable
