/*
 * Queues incoming gift messages and hands them to free barrage item views. bind supplies the
 * activity and a ViewStub. The first enqueue inflates the stub, collects the item view and
 * registers with RoomManager. enqueue starts a coroutine in the activity's lifecycleScope when
 * none is active; it checks every 100 ms for an unoccupied view and shows the head message on the
 * main thread. Leaving or ending the room stops the loop and clears the queue, and onDestroy also
 * drops the activity and the views.
 */
package com.lin.moduleav.barrage

import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lin.baselib.bean.room.IMGroupGiftMsgModel
import com.lin.baselib.util.HahaLogUtil
import com.lin.moduleav.R
import consumer.BarrageConsumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

class BarrageManager : RoomEventListener, DefaultLifecycleObserver {
    /**
     * How long the loop waits before checking again when every view is occupied.
     */
    private val intervalMillis: Long = 100

    /**
     * Set in onDestroy, and the loop checks it on every pass.
     */
    private var destroyed: Boolean = false

    private var activity: FragmentActivity? = null

    private var viewStub: ViewStub? = null

    /**
     * Volatile because the loop, running on the IO dispatcher, clears this field while enqueue
     * reads it.
     */
    @Volatile
    private var loopJob: Job? = null

    /**
     * This concurrent queue is shared between enqueue and the IO loop.
     */
    private val pendingMessages = ConcurrentLinkedQueue<IMGroupGiftMsgModel>()

    /**
     * Iteration works on a snapshot, so the loop can walk the list while onDestroy clears it.
     */
    private val itemViews = CopyOnWriteArrayList<BarrageItemView>()

    /**
     * Cancels the loop, drops any queued messages and cancels each view's animation, which also
     * frees the view.
     */
    private fun stopLoop() {
        loopJob?.cancel()
        loopJob = null
        pendingMessages.clear()
        itemViews.forEach {
            it.cancelAnimation()
        }
    }


    fun enqueue(msg: IMGroupGiftMsgModel) {
        viewStub?.apply {
            //首次收到弹幕时加载弹幕控件
            if (parent != null) {
                val itemView: BarrageItemView = inflate().findViewById(R.id.barrageItem1)
                itemView.activity = this@BarrageManager.activity
                itemView.tag = "barrageItem1View"
                itemViews.add(itemView)

                //注册直播间事件监听
                RoomManager.register(this@BarrageManager)
            }

            pendingMessages.add(msg)
            // A loop that is already running picks up the new message, so another loop is started
            // only when none is active.
            if (loopJob?.isActive != true) {
                // With a null activity no loop is launched, and the message stays in the queue.
                loopJob = this@BarrageManager.activity?.lifecycleScope?.launch(Dispatchers.IO) {
                    HahaLogUtil.d("循环", "循环开始")
                    var looping = true
                    while (looping && !destroyed) {
                        // An empty queue ends the loop. peek then returns null, continue re-checks
                        // the while condition, and the loop exits.
                        if (pendingMessages.isEmpty()) {
                            HahaLogUtil.d("循环", "循环结束")
                            loopJob = null
                            looping = false
                        }

                        val peek = pendingMessages.peek()
                        if (peek == null) {
                            // 队首为空时直接取出
                            pendingMessages.poll()
                            continue
                        }

                        // 本次循环找到的空闲弹幕
                        var occupyInThisLoop: BarrageConsumer? = null
                        // When several views are free, the last free one in list order is chosen.
                        itemViews.forEach {
                            if (!it.occupied) {
                                HahaLogUtil.d("循环", "有空闲弹幕轨道")
                                occupyInThisLoop = it
                            }
                        }

                        if (occupyInThisLoop == null) {
                            HahaLogUtil.d("循环", "没有空闲继续循环")
                            delay(intervalMillis)
                            continue
                        }

                        // The head is removed only once a view is free, so messages are shown in
                        // arrival order.
                        pendingMessages.poll()
                        // View work must run on the main thread. The loop waits here until
                        // showGiftMessage returns, so the view is already marked occupied on the
                        // next pass.
                        withContext(Dispatchers.Main) {
                            HahaLogUtil.d("循环", "正在加载弹幕" + "--" + peek.content)
                            occupyInThisLoop?.showGiftMessage(peek)
                        }
                    }
                }
                // start() has no effect on a job that launch has already started.
                loopJob?.start()
            }
        }
    }

    /**
     * Must be called before enqueue, because with a null viewStub enqueue drops the message.
     */
    fun bind(
            activity: FragmentActivity?,
            viewStub: ViewStub?,
    ) {
        this.activity = activity
        this.viewStub = viewStub
    }

    override fun onRoomReset() {
    }

    override fun onRoomReleased() {
        RoomManager.unregister(this)
    }

    override fun onRoomLeft(iRoomInfo: RoomInfo2) {
        stopLoop()
    }

    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomStarted(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomEnded() {
        stopLoop()
    }

    override fun onRoomJoined(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomClosed(iRoomInfo: RoomInfo2) {
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * The activity is cleared and destroyed is set before stopLoop, so a loop pass that resumes
     * exits at its while check.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        activity = null
        destroyed = true
        stopLoop()
        itemViews.clear()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
