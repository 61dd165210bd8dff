package room

import com.lin.libav.RoleCategory
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one room that the user is in, the user's role there, and the listeners that follow it.
 * Callers reach it under several names (instance, liveRoomService, liveService: all this object)
 * and read the room under several getters; each change is told to the listeners on the caller's
 * thread.
 */
object RoomManager {
    private val listeners = CopyOnWriteArrayList<RoomEventListener>()
    private var current: RoomInfo2? = null
    private var role = RoleCategory.User

    val instance: RoomManager get() = this
    val liveRoomService: RoomManager get() = this
    val liveService: RoomManager get() = this

    fun getCurrentRoom(): RoomInfo2? = current
    fun currentRoom(): RoomInfo2? = current
    fun currentRoomInfo(): RoomInfo2? = current
    fun getCurrentRoomInfo(): RoomInfo2? = current
    fun getRoomInfo(): RoomInfo2? = current
    fun getRoom(): RoomInfo2? = current

    fun getRoleCategory(): RoleCategory = role
    fun getRole(): RoleCategory = role
    fun roleCategory(): RoleCategory = role

    fun setRoleCategory(role: RoleCategory) {
        this.role = role
    }

    fun addListener(listener: RoomEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: RoomEventListener) {
        listeners.remove(listener)
    }

    fun addRoomEventListener(listener: RoomEventListener) = addListener(listener)
    fun removeRoomEventListener(listener: RoomEventListener) = removeListener(listener)
    fun register(listener: RoomEventListener) = addListener(listener)
    fun unregister(listener: RoomEventListener) = removeListener(listener)
    fun addRoomListener(listener: RoomEventListener) = addListener(listener)
    fun removeRoomListener(listener: RoomEventListener) = removeListener(listener)

    /** The viewer's room is now this one: the one before it is left. */
    fun setCurrentRoom(room: RoomInfo2) {
        val previous = current
        current = room
        if (previous != null && previous !== room) listeners.forEach { it.onRoomLeft(previous) }
        listeners.forEach { it.onRoomJoined(room) }
        listeners.forEach { it.onRoomInfoChanged(room) }
    }

    /** No room is current any more (a join that failed or was refused). */
    fun clearCurrentRoom() {
        val previous = current ?: return
        current = null
        listeners.forEach { it.onRoomLeft(previous) }
        listeners.forEach { it.onRoomReset() }
    }

    /** The user is put out of the room (kicked): the room closes. */
    fun clearRoomInfo() = closeRoom()

    /** The host's live starts in this room. */
    fun startLiveRoom(room: RoomInfo2) {
        role = RoleCategory.Liver
        current = room
        listeners.forEach { it.onRoomStarted(room) }
        listeners.forEach { it.onRoomInfoChanged(room) }
    }

    /** The host's live starts again in the current room. */
    fun restartLive() {
        val room = current ?: return
        listeners.forEach { it.onRoomUpdated(room) }
    }

    /**
     * The user leaves the room for good: the host stops the live, a viewer goes. The listeners
     * hear it while the room is still the current one.
     */
    fun leaveRoom() {
        current?.let { room -> listeners.forEach { it.onRoomLeft(room) } }
        listeners.forEach { it.onRoomEnded() }
        current = null
    }

    /** The room screen closes; with no room yet (a host's prepare screen) its end is told. */
    fun closeRoom() {
        val room = current
        current = null
        if (room != null) listeners.forEach { it.onRoomClosed(room) } else listeners.forEach { it.onRoomEnded() }
    }

    /** The room screen is gone: the listeners let go, and the manager is back to no room. */
    fun release() {
        current = null
        role = RoleCategory.User
        listeners.forEach { it.onRoomReleased() }
        listeners.clear()
    }
}
