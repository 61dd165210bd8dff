/*
 * Spreads queued items across track views from one coroutine on the main dispatcher, ignoring new
 * items while no user info is present. Each pass offers the queue head first to a showing track
 * that accepts it, then to the first idle track. When every track is busy, the current user's own
 * gift goes onto the first track and anything else is discarded. Passes are spaced by delayMillis,
 * and the coroutine nulls job and ends once nothing is pending. Joining a room resets the tracks
 * and empties the queue; release dismisses the tracks, cancels the coroutine and unregisters.
 */
package im.queue

import com.lin.baselib.bean.room.IMGroupGiftMsgModel
import com.lin.baselib.util.UserInfoManager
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

class TrackEventDispatcher<T> : RoomEventListener {
    override fun onRoomJoined(roomInfo: RoomInfo2) {
        trackViews.forEach { it.reset() }
        pending.clear()
    }

    override fun onRoomEnded() {
    }

    override fun onRoomStarted(roomInfo: RoomInfo2) {
    }

    override fun onRoomLeft(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomReset() {
    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
    }

    private val trackViews = arrayListOf<TrackView<T>>()
    private val pending = LinkedList<T>()
    /**
     * Set only while the drain coroutine runs; each exit path nulls it before ending so the next
     * enqueue starts a fresh one.
     */
    private var job: Job? = null

    fun addTrackView(trackView: TrackView<T>) {
        trackViews.add(trackView)
    }

    override fun onRoomReleased() {
        trackViews.forEach { it.dismiss() }
        job?.cancel()
        job = null
        RoomManager.instance.removeRoomEventListener(this)
    }

    /**
     * Wait between passes; useShortDelay lowers it from 500 to 10 ms for every later wait, and
     * nothing shown raises it again.
     */
    var delayMillis = 500L
        private set

    fun useShortDelay() {
        delayMillis = 10L
    }

    override fun onRoomClosed(iRoomInfo: RoomInfo2) {
    }

    fun enqueue(data: T) {
        if(UserInfoManager.getUserInfo() == null) {
            //没有登录，直接不显示
            return
        }
        pending.add(data)
        if (job == null) {
            job = GlobalScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY
            ) {
                var running = true
                while (running) {
                    val peek: T? = pending.peek()
                    if (peek == null) {
                        running = false
                        job = null
                        continue
                    }
                    var showed = false
                    // A showing track that accepts the head takes priority over an idle one.
                    for (trackView in trackViews) {
                        if (trackView.isShowing() && trackView.canShow(peek)) {
                            trackView.show(peek)
                            showed = true
                            break
                        }
                    }
                    if (!showed) {
                        for (trackView in trackViews) {
                            if (!trackView.isShowing()) {
                                trackView.show(peek)
                                showed = true
                                break
                            }
                        }
                    }
                    // No free track: the current user's own gift takes the first track, others are dropped
                    if (!showed) {
                        val userInfo = UserInfoManager.getUserInfo()
                        if (userInfo != null) {
                            // Assumes T is IMGroupGiftMsgModel, or the cast throws.
                            if (userInfo.userId == (peek as IMGroupGiftMsgModel).senderId) {
                                trackViews.firstOrNull()?.show(peek)
                                showed = trackViews.isNotEmpty()
                            } else {
                                // Trace with two items queued, all tracks busy and the head from
                                // another user: the head is popped, this branch waits delayMillis,
                                // then the else below waits again, so the next head is tried after
                                // twice the delay.
                                pending.pop()
                                if (pending.isEmpty()) {
                                    running = false
                                    job = null
                                } else {
                                    delay(delayMillis)
                                }
                            }
                        }
                    }
                    if (showed) {
                        pending.pop()
                        if (pending.isEmpty()) {
                            running = false
                            job = null
                        } else {
                            delay(delayMillis)
                        }
                    } else {
                        // Also reached when user info is gone or there are no tracks; the head
                        // stays queued for the next pass.
                        delay(delayMillis)
                    }
                }
            }
            job?.start()
        }
    }

    /**
     * Removes the track views as well; a live coroutine finds nothing pending and ends.
     */
    fun clear() {
        trackViews.forEach { it.dismiss() }
        trackViews.clear()
        pending.clear()
    }
}
