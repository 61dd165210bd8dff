package com.lin.baselib.bean.room

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a join check: a unique id for this entry, the room's type, and for a
 * paid room (type 4) its ticket, whether the user paid and whether the user's level is too low.
 */
class CheckJoinRoomModel(
    val uniqueId: String = "",
    val roomType: Int = 0,
    val roomTicket: String = "",
    val roomSessionId: String = "",
    @SerializedName("isPaid") private val paid: Int = 0,
    @SerializedName("isLevelReject") private val levelReject: Int = 0,
) {
    fun isPaid() = paid

    fun isLevelReject() = levelReject
}
