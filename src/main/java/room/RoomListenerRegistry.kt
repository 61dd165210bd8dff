package room

import java.util.concurrent.CopyOnWriteArrayList

/** The room's views that count down with the room's clock (red packets, PK). */
object RoomListenerRegistry {
    interface RoomInfoListener {
        /** A second of the room's clock; time is the clock's seconds. */
        fun onTick(time: Int)
    }

    val listeners = CopyOnWriteArrayList<RoomInfoListener>()

    fun listeners(): CopyOnWriteArrayList<RoomInfoListener> = listeners
}
