package room

import com.lin.libav.RoomCategory

/**
 * The room that the room screens show: a viewer's (UserRoomModelImpl, from a room list and the
 * join) or a host's (LiverRoomModelImpl, from the prepare screen and the start).
 */
interface RoomInfo2 {
    val roomId: String
    /** The session of a voice room's live; voice rooms join their RTC channel by it. */
    val roomSessionId: String
    /** 1 a public room, 4 a paid one (roomTicket coins), 5 and 7 the voice rooms. */
    val roomType: Int
    val roomCategory: RoomCategory
    val roomTicket: String
    val roomTitle: String
    val roomCover: String
    val liverId: String
    /** The host's user code, its uid in the RTC channel. */
    val liverCode: String
    val liverName: String
    val liverAvatar: String
    val isRobot: Boolean
    /** The game room that the room's game runs in, and the game's server. */
    val gameRoomId: String
    var serverAddress: String
    val isCharm: Int
    val isRich: Int
    val anchorBadgeUrl: String
    val audioRoomBackground: String
    /** A voice room's owner's notice. */
    var roomNotice: String

    fun getIsRobot(): Boolean = isRobot
}
