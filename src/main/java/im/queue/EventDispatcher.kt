/*
 * Queues items and hands them one at a time to registered listeners from one coroutine on the main
 * dispatcher. enqueue appends to the queue and starts that coroutine only when none is running.
 * The coroutine offers the queue head to listeners in registration order, waits 500 ms between
 * attempts, and ends once the queue is empty. Room join and release dismiss every listener and
 * drop queued items, and release also unregisters from RoomManager.
 */
package im.queue

import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2
import java.util.LinkedList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EventDispatcher<T> : RoomEventListener {

    /**
     * Order matters: the earliest added listener whose canShow accepts the head gets it.
     */
    val listeners = arrayListOf<QueueListener<T>>()
    private val queue = LinkedList<T>()
    /**
     * Non-null while a drain coroutine is alive; the coroutine nulls it on exit so the next
     * enqueue launches a new one.
     */
    private var job: Job? = null

    fun addListener(listener: QueueListener<T>) {
        listeners.add(listener)
    }

    override fun onRoomEnded() {

    }

    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {

    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomStarted(roomInfo: RoomInfo2) {
    }

    override fun onRoomReset() {
    }

    override fun onRoomLeft(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomReleased() {
        listeners.forEach { it.dismiss(true) }
        queue.clear()
        RoomManager.instance.removeRoomEventListener(this)
    }

    override fun onRoomClosed(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomJoined(iRoomInfo: RoomInfo2) {
        listeners.forEach {
            it.dismiss(true)
        }
        queue.clear()
    }

    fun enqueue(data: T) {
        queue.add(data)
        // The lazy start assigns job before the body runs, so the body's final job = null cannot
        // be overwritten by this assignment.
        if (job == null) {
            // Hands the head of the queue to the first listener that accepts it, retrying every 500 ms
            job = GlobalScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY
            ) {
                while (true) {
                    val peek: T = queue.peek() ?: break
                    var showed = false
                    for (listener in listeners) {
                        listener.isShowing()
                        if (listener.canShow(peek)) {
                            listener.show(peek)
                            showed = true
                            break
                        }
                    }

                    if (!showed) {
                        listeners.forEach {
                            it.isShowing()
                        }
                    }

                    // A head that no listener accepts stays queued and is retried after 500 ms, so
                    // every item behind it waits too.
                    if (showed) {
                        queue.pop()
                    } else {
                        delay(500L)
                        continue
                    }
                    if (queue.isEmpty()) {
                        break
                    }
                    delay(500L)
                }
                job = null
            }
            job?.start()
        }
    }

    /**
     * Also removes all listeners; a live coroutine finds the queue empty on its next pass and
     * clears job.
     */
    fun releaseAll() {
        listeners.forEach {
            it.dismiss(false)
        }
        listeners.clear()
        queue.clear()
    }

}
