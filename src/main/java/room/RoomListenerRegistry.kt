package room

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The room's views that count down with the room's clock (red packets, PK): every second each
 * listener's onTick, on the clock's own thread (a view posts to its own).
 */
object RoomListenerRegistry {
    interface RoomInfoListener {
        /** A second of the room's clock; time is the clock's seconds. */
        fun onTick(time: Int)
    }

    val listeners = CopyOnWriteArrayList<RoomInfoListener>()

    fun listeners(): CopyOnWriteArrayList<RoomInfoListener> = listeners

    private var seconds = 0

    init {
        Executors.newSingleThreadScheduledExecutor { Thread(it, "room-clock").apply { isDaemon = true } }
            .scheduleAtFixedRate({
                seconds++
                listeners.forEach { runCatching { it.onTick(seconds) } }
            }, 1, 1, TimeUnit.SECONDS)
    }
}
