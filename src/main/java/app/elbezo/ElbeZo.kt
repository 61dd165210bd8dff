/*
 * Queues gift items and plays them one at a time on registered TrackView slots. enqueueGift adds
 * to queuedGifts and starts a single coroutine held in pendingJob. That coroutine runs on the main
 * thread: it shows the head gift on the first idle track, pops it and waits 500 ms before the
 * next. Tracks come from addGiftListener. onRoomClosed and clearGifts empty the queue, so the loop
 * ends on its next pass, while onRoomReleased cancels the loop and removes this listener from
 * RoomManager.
 */
package app.elbezo

import com.lin.baselib.bean.audioRoom.AudioGiftDataBean
import com.lin.baselib.util.UserInfoManager
import im.queue.TrackView
import java.util.LinkedList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import room.RoomEventListener
import room.RoomInfo2
import room.RoomManager

class ElbeZo<T> : RoomEventListener {

    /**
     * Display slots in registration order; the first slot is taken over when the current user's
     * own gift finds no idle slot.
     */
    private val gifts = ArrayList<TrackView<T>>()
    private val queuedGifts = LinkedList<T>()
    /**
     * Non-null while the drain loop runs, so enqueueGift starts at most one loop at a time.
     */
    private var pendingJob: Job? = null

    override fun onRoomEnded() {}

    override fun onRoomReset() {}

    override fun onRoomJoined(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomStarted(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomClosed(roomInfo: RoomInfo2) {
        gifts.forEach {
            it.reset()
        }
        queuedGifts.clear()
    }

    override fun onRoomLeft(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomReleased() {
        pendingJob?.cancel()
        pendingJob = null
        gifts.forEach {
            it.dismiss()
        }

        RoomManager.instance.removeListener(this)
    }

    fun enqueueGift(gift: T) {
        //判断当前用户
        val userInfo = UserInfoManager.getUserInfo()
        userInfo?.let {
            if (userInfo.userId == (gift as AudioGiftDataBean).senderId) {
                // The current user's gifts jump to the front; when getUserInfo returns null the
                // gift is not queued.
                queuedGifts.add(0, gift)
            } else {
                queuedGifts.add(gift)
            }
        }
        if (null == pendingJob) {
            // LAZY keeps the body from running before pendingJob is assigned, so the body's
            // closing pendingJob = null cannot be overwritten by that assignment.
            pendingJob = GlobalScope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
                while (true) {
                    val giftData = queuedGifts.peek() ?: break
                    var isSucc = false
                    for (track in gifts) {
                        if (!isSucc && !track.isShowing()) {
                            track.show(giftData)
                            isSucc = true
                        }
                    }
                    if (!isSucc) {
                        val userInfo = UserInfoManager.getUserInfo()
                        if (null != userInfo) {
                            if (giftData is AudioGiftDataBean) {
                                if (userInfo.userId == giftData.senderId) {
                                    gifts.firstOrNull()?.show(giftData)
                                    isSucc = gifts.isNotEmpty()
                                } else {
                                    // All tracks are busy with someone else's gift, so it rotates
                                    // to the tail, e.g. [A, B] becomes [B, A]. The loop waits 500
                                    // ms here plus 500 ms below before trying the new head.
                                    queuedGifts.pop()
                                    queuedGifts.add(giftData)
                                    if (queuedGifts.isEmpty()) {
                                        pendingJob = null
                                        delay(500)
                                        return@launch
                                    }
                                    delay(500)
                                }
                            }
                        }
                    }
                    if (!isSucc) {
                        delay(500)
                        continue
                    }
                    // Only a shown gift leaves the queue for good.
                    queuedGifts.pop()
                    if (queuedGifts.isEmpty()) break
                    delay(500)
                }
                pendingJob = null
            }
            pendingJob?.start()
        }
    }

    fun clearGifts() {
        gifts.forEach {
            it.dismiss()
        }
        gifts.clear()
        queuedGifts.clear()
    }

    fun addGiftListener(track: TrackView<T>) {
        gifts.add(track)
    }

}
