/*
 * Plays a queued banner animation for each UserEnterRoom entry passed in, one at a time. Each
 * entry goes into a concurrent queue, and a coroutine on the bound activity's lifecycleScope polls
 * that queue every 200 ms, starting the next banner only while isPlaying is false. The first
 * enqueue inflates the bound ViewStub, builds a slide-in/hold/slide-out AnimatorSet and registers
 * with RoomManager, so bind must come first. isPlaying is shared by the loop, the Lottie load
 * callbacks and the animator's end listener; room close/end and lifecycle destroy all stop the
 * loop and drop pending entries.
 */
package com.lin.moduleav

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.lin.baselib.bean.room.UserEnterRoom
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.baselib.util.ViewUtil
import com.lin.baselib.biDiFormat
import com.lin.baselib.loadImage
import com.lin.baselib.loadImageNoCenterCrop
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.zip.ZipInputStream

class FirstTopUpManager : RoomEventListener, DefaultLifecycleObserver {

    private var lottieView: LottieAnimationView? = null
    private var rootView: ConstraintLayout? = null
    private var tv: TextView? = null
    private var tvName: TextView? = null
    private var ivAvatar: CircleImageView? = null
    private var ivNobility: ImageView? = null
    private var clNobility: ConstraintLayout? = null

    private var animatorSet: AnimatorSet? = null

    private var viewStub: ViewStub? = null
    private var activity: FragmentActivity? = null
    private var job: Job? = null

    /**
     * Set true when an entry is polled; cleared by the AnimatorSet end listener, by a Lottie load
     * failure, by an exception while opening the zip, or by onRoomClosed. The loop waits while it
     * is true.
     */
    private var isPlaying = false
    /**
     * Set only in onDestroy and never cleared, so any later loop exits at its first check.
     */
    private var isDestroyed = false

    private val showDelay = 200L
    private val queue = ConcurrentLinkedQueue<UserEnterRoom>()

    fun enqueueTopUp(userEnterRoom: UserEnterRoom) {
        viewStub?.let { stub ->
            if (stub.parent != null) {
                val view = stub.inflate()
                lottieView = view.findViewById<LottieAnimationView?>(R.id.lottieFirstTopUp)
                rootView = view.findViewById<ConstraintLayout?>(R.id.lottieRootView).also {
                    tv = view.findViewById<TextView?>(R.id.tv)
                    clNobility = view.findViewById<ConstraintLayout>(R.id.clNobility)
                    tvName = view.findViewById<TextView?>(R.id.tvName)
                    ivAvatar = view.findViewById<CircleImageView?>(R.id.ivAvatar)
                    ivNobility = view.findViewById<ImageView?>(R.id.ivNobility)

                    // 设置动画偏移间距
                    val layoutParams =
                        ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // In mirrored layouts the text is pinned to the root's end edge with a 60dp
                    // end margin, otherwise to its start edge. Both cases center it vertically on
                    // the Lottie view.
                    if (AppInfoUtil.whetherMirror()) {
                        layoutParams.endToEnd = R.id.lottieRootView
                        layoutParams.topToTop = R.id.lottieFirstTopUp
                        layoutParams.bottomToBottom = R.id.lottieFirstTopUp
                        layoutParams.marginEnd = ViewUtil.dip2px(60f)
                    } else {
                        layoutParams.topToTop = R.id.lottieFirstTopUp
                        layoutParams.bottomToBottom = R.id.lottieFirstTopUp
                        layoutParams.startToStart = R.id.lottieRootView
                        layoutParams.marginStart = ViewUtil.dip2px(60f)
                    }
                    tv?.layoutParams = layoutParams
                }

                // The screen width is the off-screen distance. Non-mirrored, the banner enters
                // from +width and leaves toward -width; mirrored, the signs flip.
                val width = ScreenUtil.getScreenWidth(AppCache.context)
                var isMirror = AppInfoUtil.whetherMirror()
                animatorSet = AnimatorSet().apply {
                    val animatorIn = ObjectAnimator.ofFloat(rootView!!, "translationX",
                        if (isMirror) -width.toFloat() else width.toFloat(), 0f)
                        .apply {
                            interpolator = AccelerateInterpolator()
                            duration = 300L
                        }

                    val animatorOut = ObjectAnimator.ofFloat(rootView!!, "translationX", 0f,
                        if (isMirror) width.toFloat() else -width.toFloat())
                        .apply {
                            interpolator = DecelerateInterpolator()
                            duration = 300L
                        }

                    // after(3400) adds a 3400 ms delay that also starts at time zero, so the
                    // slide-out waits for both it and the 300 ms slide-in. It runs from 3400 to
                    // 3700 ms.
                    play(animatorOut)
                        .after(animatorIn).after(3400)

                    // AnimatorSet.cancel also fires onAnimationEnd, so reset() hides the banner
                    // and clears isPlaying through this listener too.
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            rootView?.visibility = View.INVISIBLE
                            isPlaying = false
                        }
                    })
                }
                // Registered once, at first inflation; removed only in onRoomReleased.
                RoomManager.instance.addListener(this@FirstTopUpManager)
            }

            // If no stub was bound, this whole block is skipped and the entry is dropped.
            queue.add(userEnterRoom)

            // Only one loop runs at a time. It nulls job when the queue empties, so a later
            // enqueue launches a fresh one. With a null activity no loop starts and entries just
            // accumulate.
            if (job == null) {
                // Plays queued entries one after another until the queue is drained
                job = activity?.lifecycleScope?.launch(Dispatchers.Main) {
                    // The loop ends as soon as the queue is empty, even while the last banner is
                    // still playing.
                    while (!isDestroyed && queue.isNotEmpty()) {
                        if (!isPlaying) {
                            queue.poll()?.let { next ->
                                isPlaying = true
                                withContext(Dispatchers.Main) {
                                    playFirstTopUpAnim(
                                        next.entranceId,
                                        next.fromWhere,
                                        next.nobilityLevel,
                                        next.userName,
                                        next.userPhoto,
                                        next.nobilityName
                                    )
                                }
                            }
                        }
                        // Cancellation from reset() takes effect at this suspension point.
                        delay(showDelay)
                    }
                    job = null
                }
                job?.start()
            }
        }
    }

    private fun playFirstTopUpAnim(
        entranceId: Int,
        fromWhere: Int,
        nobilityLevel: Int,
        userName: String,
        userPhoto: String,
        nobilityName: String
    ) {
        HahaLogUtil.d("循环", "playFirstTopUpAnim" + "-" + userName)
        var name = userName
        // The length check uses the trimmed name. For example, a 20-character name becomes its
        // first 12 characters plus "..." (15 characters), while a 13-character name is kept whole.
        if (name.trim().toString().length > 13) {
            name = name.trim().toString().substring(0, 12) + "..."
        }

        // Value 1 shows the avatar layout and value 0 the text line. Any other value changes
        // neither, leaving whichever layout the previous banner set.
        if (fromWhere == 1) {
            clNobility?.visibility = View.VISIBLE
            tv?.visibility = View.GONE
            tvName?.text = name
            ivAvatar?.let { it.loadImage(it.context, userPhoto) }
            // The badge appears only for level 1, with its image loaded from nobilityName.
            if (nobilityLevel == 1) {
                ivNobility?.visibility = View.VISIBLE
                ivNobility?.apply {
                    loadImageNoCenterCrop(this.context, nobilityName)
                }
            } else {
                ivNobility?.visibility = View.GONE
            }
        } else if (fromWhere == 0) {
            // The name is colored #ffdb43 and followed by non-breaking spaces and the localized
            // suffix. biDiFormat is applied before Html parses the markup.
            val topUpStr =
                StringBuffer().append(" <font color='#ffdb43'>").append(name)
                    .append("</font>")
                    .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append(AppCache.context.resources.getString(R.string.sb_coming))
            tv?.text = Html.fromHtml(topUpStr.toString().biDiFormat())

            clNobility?.visibility = View.GONE
            tv?.visibility = View.VISIBLE
        }

        try {
            // The file path is entrancePath/<name>.zip, with the name taken from entranceMap by
            // entranceId. A missing file throws here, and the catch clears isPlaying so the loop
            // moves to the next entry.
            val stream = FileInputStream(
                ConfigConstant.entrancePath + File.separator + ConfigConstant.entranceMap[entranceId]?.name + ".zip"
            )
            val zipStream = ZipInputStream(stream)
            LottieCompositionFactory.fromZipStream(
                zipStream,
                ConfigConstant.entranceMap[entranceId]?.name.toString()
            ).addFailureListener {
                // Clearing the flag lets the waiting loop poll the next entry.
                isPlaying = false
            }.addListener { composition ->
                lottieView?.setComposition(composition)
                lottieView?.playAnimation()
                //同时显示第一次充值和动画效果
                animatorSet?.start()
                rootView?.visibility = View.VISIBLE

                // Both streams are closed in this success callback.
                stream.close()
                zipStream.close()
            }
        } catch (e: Exception) {
            isPlaying = false
        }
    }

    /**
     * Stops the loop, cancels the animator, drops pending entries and hides the banner. It does
     * not touch isDestroyed or unregister from RoomManager.
     */
    private fun reset() {
        job?.cancel()
        job = null
        animatorSet?.cancel()
        queue.clear()
        lottieView?.clearAnimation()
        rootView?.visibility = View.INVISIBLE
    }

    /**
     * The activity supplies the lifecycleScope for the loop; the stub is inflated lazily on the
     * first enqueue.
     */
    fun bind(activity: FragmentActivity?, viewStub: ViewStub?) {
        this.activity = activity
        this.viewStub = viewStub
    }

    /**
     * Room Event
     **/
    override fun onRoomReset() {
    }

    override fun onRoomStarted(roomInfo: RoomInfo2) {
    }

    override fun onRoomUpdated(roomInfo: RoomInfo2) {
    }

    /**
     * Clears isPlaying directly as well as through the animator listener, in case no animation is
     * running.
     */
    override fun onRoomClosed(roomInfo: RoomInfo2) {
        isPlaying = false
        reset()
    }

    override fun onRoomInfoChanged(roomInfo: RoomInfo2) {
    }

    /**
     * Undoes the registration made at first inflation.
     */
    override fun onRoomReleased() {
        RoomManager.instance.removeListener(this)
    }

    override fun onRoomEnded() {
        reset()
    }

    override fun onRoomLeft(roomInfo: RoomInfo2) {
    }

    override fun onRoomJoined(roomInfo: RoomInfo2) {
    }

    /**
     * Lifecycle Event
     **/
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Runs only if the caller adds this object as an observer of a lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        isDestroyed = true
        reset()
    }

}
