package room

/**
 * What happens to the current room, as RoomManager tells its listeners: three events without a
 * room and six with it.
 */
interface RoomEventListener {
    /** The current room is cleared: there is none until the next join. */
    fun onRoomReset()

    /** The user left the room for good (a host's stop, a viewer's leave). */
    fun onRoomEnded()

    /** The room screen is gone: listeners let go of the manager and of what they hold. */
    fun onRoomReleased()

    /** The room became the current one: a viewer joined it (or swiped to it). */
    fun onRoomJoined(roomInfo: RoomInfo2)

    /** The host started the room's live. */
    fun onRoomStarted(roomInfo: RoomInfo2)

    /** The current room's info is set or changed: views set themselves up for it. */
    fun onRoomInfoChanged(roomInfo: RoomInfo2)

    /** The host restarted the room's live (after a network change). */
    fun onRoomUpdated(roomInfo: RoomInfo2)

    /** The room stopped being the current one. */
    fun onRoomLeft(roomInfo: RoomInfo2)

    /** The room is closed: its screen ends. */
    fun onRoomClosed(roomInfo: RoomInfo2)
}
