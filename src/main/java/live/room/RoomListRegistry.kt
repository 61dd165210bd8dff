/*
 * A singleton that holds a list of room models, each wrapping one LiveRoomBean. replaceRooms
 * rebuilds the list and registers with RoomManager. Of the room events, only release does
 * anything: it unregisters.
 */
package live.room

import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.moduleav.model.UserRoomModelImpl
import room.RoomEventListener
import room.RoomInfo2
import room.RoomManager
import java.util.concurrent.CopyOnWriteArrayList

object RoomListRegistry : RoomEventListener {
    /**
     * A copy-on-write list lets readers iterate a stable snapshot while replaceRooms clears and
     * refills it.
     */
    private val userRooms = CopyOnWriteArrayList<UserRoomModelImpl>()
    fun replaceRooms(list: ArrayList<LiveRoomBean>?) {
        userRooms.clear()
        // A null list leaves the registry empty, but registration still happens below.
        list?.forEach { bean ->
            val roomModel = UserRoomModelImpl()
            roomModel.spotlightBean = bean
            userRooms.add(roomModel)
        }
        // Registers on every replace. onRoomReleased is the only place that unregisters.
        RoomManager.instance.addListener(this)
    }

    override fun onRoomReset() {
    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomStarted(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomClosed(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomLeft(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomJoined(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomEnded() {
    }

    override fun onRoomReleased() {
        RoomManager.instance.removeListener(this)
    }


    /**
     * This returns the live list, so callers see later replacements and can also modify it.
     */
    fun getRooms(): CopyOnWriteArrayList<UserRoomModelImpl> = userRooms
}
