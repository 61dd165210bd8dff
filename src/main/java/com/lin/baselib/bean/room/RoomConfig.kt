package com.lin.baselib.bean.room

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the host may choose for the room: the tickets of a paid room and whether a voice live may
 * start (voiceStart 1); with the room's present type, ticket, title and cover.
 */
@Parcelize
data class RoomConfig(
    var ticketList: List<String> = emptyList(),
    var voiceStart: Int = 0,
    var roomType: Int = 1,
    var roomTicket: String = "",
    var roomTitle: String = "",
    var liveCover: String = "",
) : Parcelable
