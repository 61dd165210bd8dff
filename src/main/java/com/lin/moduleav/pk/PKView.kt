/*
 * Draws a two-sided live-room PK battle: seat lists for both rooms, a score bar with a flame
 * marker that follows the score ratio, a countdown shown as digit images, a sliding lightning
 * strip, and Lottie clips for the opening, win/lose and draw. Callers push data through
 * showPkStart, updateProgress, showPunish and setCountdown. onTick posts a tick that lowers the
 * local countdown and hands off to refreshPkState. The phase is never stored here: pkStateValue
 * reads PkStateHolder on every access, and refreshPkState picks the PKING, PUNISH or LIVING layout
 * from it. init registers the view and starts loading four Lottie compositions; onRoomReleased
 * unregisters it and nulls binding, after which binding-dependent updates are skipped.
 */
package com.lin.moduleav.pk

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.MultiCallback
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.TextDelegate
import com.airbnb.lottie.model.KeyPath
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lin.baselib.bean.room.pk.PKProgressModel
import com.lin.baselib.bean.room.pk.PKPunishModel
import com.lin.baselib.bean.room.pk.PKStartModel
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.TimeConvertUtil
import com.lin.baselib.util.ViewUtil
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.loadImage
import com.lin.baselib.loadWebpLocalResDefault
import com.lin.moduleav.PictureSize
import com.lin.moduleav.PictureSize.AVERAGE
import com.lin.moduleav.PictureSize.LEFT_BIG
import com.lin.moduleav.PictureSize.RIGHT_BIG
import com.lin.moduleav.R
import com.lin.moduleav.databinding.LayoutPkViewBinding
import room.RoomListenerRegistry
import room.RoomManager
import room.RoomInfo2
import room.RoomEventListener
import pk.PkStateHolder
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

/**
 * Listens to room lifecycle events through both interfaces; only onRoomReset, onRoomJoined,
 * onRoomReleased and onTick act, and the other overrides are empty.
 */
class PKView: ConstraintLayout, RoomListenerRegistry.RoomInfoListener, RoomEventListener {

    /**
     * Delegates to the three-argument constructor with a style attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, 0)

    /**
     * Set once in init and cleared in onRoomReleased; the view updates check it for null, so calls
     * after release change nothing on screen.
     */
    internal var binding: LayoutPkViewBinding? = null
        private set

    /**
     * Host-room seats shown by hostAdapter; resetHostSeats and updateProgress keep at least three
     * entries by padding with placeholder seats, and showPunish can mark entry 0 as MVP.
     */
    private val hostSeats: ArrayList<PKProgressModel.PKSeat> by lazy { arrayListOf() }
    /**
     * Peer-room seats shown by peerAdapter, kept to at least three entries the same way as the
     * host list.
     */
    private val peerSeats: ArrayList<PKProgressModel.PKSeat> by lazy { arrayListOf() }
    /**
     * Peer details captured by showPkStart; peerUserId and peerUserCode are what a tap on the info
     * layout passes to roomActionListener, and peerAvatar feeds the opening clip's second avatar.
     */
    private var peerUserCode = ""
    private var peerAvatar = ""
    private var peerNickname = ""
    private var peerUserId = ""
    /**
     * Which side of the lightning strip is enlarged; it changes only when a slide animation ends,
     * so while a slide runs it still holds the previous size.
     */
    private var pictureSize = AVERAGE
    /**
     * Score share on the bar as a percentage; updateProgress keeps it between 15 and 85, and
     * exactly 50 means an even score or a reset.
     */
    private var progress = 50F


    private val hostAdapter by lazy { PKSeatAdapter(true) }
    private val peerAdapter by lazy { PKSeatAdapter(false) }

    /**
     * Full drawable bar width in pixels: screen width minus 60dp, e.g. 1080 − 180 = 900px at
     * density 3; used to place the flame and size the lightning.
     */
    private val maxBarWidth by lazy { (Resources.getSystem().displayMetrics.widthPixels - ViewUtil.dip2px(60f)).toInt() }
    /**
     * Width of the flame marker; it is also subtracted from the marker's margin so its right edge
     * sits on the progress point.
     */
    private val seatWidth by lazy { ViewUtil.dip2px(10f).toInt() }
    private val barOffset by lazy { ViewUtil.dip2px(10f).toInt() }
    private val barHeight by lazy { ViewUtil.dip2px(30f).toInt() }
    private val seatSpacing by lazy { ViewUtil.dip2px(3f).toInt() }
    /**
     * Flame marker placement for an even start: pinned to the parent's bottom-start with half the
     * seat spacing as margin; resetPkView and showPkStart reuse this same instance.
     */
    private val defaultHostParams by lazy {
        LayoutParams(seatWidth, barHeight).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID // 修改bottomToBottom，让View的底部与其父布局的底部对齐
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID // 修改startToStart，让View的左侧与其父布局的左侧对齐
            marginStart = seatSpacing / 2 // 设置marginStart
        }
    }

    private val lightingParams by lazy {
        // The height works out to half the bar width plus half the offset, e.g. 900 − 450 + 15 =
        // 465px at density 3.
        LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (maxBarWidth - maxBarWidth / 2f + barOffset / 2).toInt()).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID // 修改startToStart，让View的左侧与其父布局的左侧对齐
        }
    }

    /**
     * Only one slide runs at a time: animatePictureOffset ignores requests while this animator is
     * running, and clearAnimator drops it when a slide ends.
     */
    private var slideAnimator: ObjectAnimator? = null

    // 回调
    var roomActionListener: ((String, String) -> Unit)? = null
    /**
     * Receives the tapped seat's user id, with true for the host list and false for the peer list;
     * placeholder seats with no user id are never reported.
     */
    var seatClickListener: ((String, Boolean) -> Unit)? = null
    /**
     * Fired by refreshPkState when the PKING countdown reaches 0, either from a tick or from
     * setCountdown(0).
     */
    private var countdownEndListener: (() -> Unit)? = null
    /**
     * Fired by tick when the countdown reaches 0 while the phase is PUNISH.
     */
    private var punishEndListener: (() -> Unit)? = null
    /**
     * Told which side is enlarged whenever updateProgressLayout or showPkStart settles on a
     * picture layout.
     */
    private var pictureSizeListener: ((PictureSize) -> Unit)? = null
    /**
     * Fired by a tap on the PK king badge.
     */
    var pkEndListener: (() -> Unit)? = null

    /**
     * Filled asynchronously from zip files in init; each stays null until its load succeeds, and
     * showPkStart and showPunish skip the matching animation while it is null.
     */
    private var bgLottieComposition: LottieComposition? = null
    private var leftLottieComposition: LottieComposition? = null
    private var rightLottieComposition: LottieComposition? = null
    private var drawLottieComposition: LottieComposition? = null


    init {
        // Inflated with attachToParent true, so the layout's views become children of this
        // ConstraintLayout.
        binding = LayoutPkViewBinding.inflate(LayoutInflater.from(context), this, true)
        // 注册直播间的监听事件
        RoomManager.liveRoomService.register(this)
        // Registered with both the room service and the listener registry; onRoomReleased removes
        // it from both.
        RoomListenerRegistry.listeners().add(this)
        binding?.apply {
            hostSeatList.run {
                // The host list uses a reversed horizontal layout, so it starts from its right end
                // while the peer list starts from its left end, mirroring each other.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
                adapter = hostAdapter
            }
            peerSeatList.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = peerAdapter
            }

            hostView.doubleCheckClick {
                // Tapping the large host or peer view acts like tapping seat 0 of that side.
                onHostSeatClick(0)
            }

            peerView.doubleCheckClick {
                onPeerSeatClick(0)
            }

            ivPKKing.doubleCheckClick {
                pkEndListener?.invoke()
            }
        }

        // All four loads share one try block, so if an earlier zip file cannot be opened, the
        // later ones are not attempted and their compositions stay null.
        try {
            // 获取路径
            val separator = File.separator
            // 异步加载Lottie资源，加载完成后在回调中保存并关闭流
            var lottiePath = ConfigConstant.lottiePath + separator
            lottiePath += ConfigConstant.lottieMap[11]?.name + ".zip"

            val fileInputStream = FileInputStream(lottiePath)
            val zipInputStream = ZipInputStream(fileInputStream)
            // The background composition is also handed to pkPeer at once; both streams are closed
            // inside the listener, after the composition has been delivered.
            LottieCompositionFactory.fromZipStream(zipInputStream, ConfigConstant.lottieMap[11]?.name).addListener { composition ->
                bgLottieComposition = composition
                binding?.pkPeer?.setComposition(composition)
                fileInputStream.close()
                zipInputStream.close()
            }

            lottiePath = ConfigConstant.lottiePath + separator
            lottiePath += ConfigConstant.lottieMap[14]?.name + ".zip"

            val fileInputStream2 = FileInputStream(lottiePath)
            val zipInputStream2 = ZipInputStream(fileInputStream2)
            // The left and right compositions are only stored here; showPunish assigns them to
            // pkRight and pkLeft according to the result.
            LottieCompositionFactory.fromZipStream(zipInputStream2, ConfigConstant.lottieMap[14]?.name).addListener { composition ->
                leftLottieComposition = composition
                fileInputStream2.close()
                zipInputStream2.close()
            }

            lottiePath = ConfigConstant.lottiePath + separator
            lottiePath += ConfigConstant.lottieMap[13]?.name + ".zip"

            val fileInputStream3 = FileInputStream(lottiePath)
            val zipInputStream3 = ZipInputStream(fileInputStream3)
            LottieCompositionFactory.fromZipStream(zipInputStream3, ConfigConstant.lottieMap[13]?.name).addListener { composition ->
                rightLottieComposition = composition
                fileInputStream3.close()
                zipInputStream3.close()
            }

            // pk平局动画
            lottiePath = ConfigConstant.lottiePath + separator
            lottiePath += ConfigConstant.lottieMap[12]?.name + ".zip"

            val fileInputStream4 = FileInputStream(lottiePath)
            val zipInputStream4 = ZipInputStream(fileInputStream4)
            LottieCompositionFactory.fromZipStream(zipInputStream4, ConfigConstant.lottieMap[12]?.name).addListener { composition ->
                drawLottieComposition = composition
                fileInputStream4.close()
                zipInputStream4.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 设置Lottie的监听事件
        binding?.apply {
            // Each clip gets its own listener object holding this view; the listeners are attached
            // even if the compositions never load.
            pkPeer.addAnimatorListener(PeerLottieListener(this@PKView))
            pkRight.addAnimatorListener(RightLottieListener(this@PKView))
            pkLeft.addAnimatorListener(LeftLottieListener(this@PKView))
            pkDraw.addAnimatorListener(DrawLottieListener(this@PKView))
        }
        // 加载资源
        binding?.pkMiddleHot?.loadWebpLocalResDefault(context, R.mipmap.pk_middle_hot)
        // 初始化闪电位置
        binding?.flash?.layoutParams = lightingParams
        binding?.flash?.loadWebpLocalResDefault(context, R.drawable.pk_lighting)
        binding?.pkInfoLayout?.doubleCheckClick {
            // Tapping the peer info area reports the peer's user id and code captured by the last
            // showPkStart.
            roomActionListener?.invoke(peerUserId, peerUserCode)
        }
        // 设置条目点击事件
        hostAdapter.setOnItemClickListener(MultiCallback(this, 5))
        // Peer seat taps go through onPeerSeatClick with the tapped position, which ignores
        // placeholders.
        peerAdapter.setOnItemClickListener { _, _, position -> onPeerSeatClick(position) }
    }


    /**
     * 重置PK视图状态
     */
    fun resetPkView() {
        // Returns the whole view to a hidden, even state; inside this apply, progress,
        // pictureSize, countdownStarted and visibility resolve to PKView itself, not to the
        // binding.
        binding?.apply {
            // Cleared so refreshPkState can switch the bar into countdown mode again the next time
            // the count drops to 30 or below.
            countdownStarted = false
            pkProgressView.setIsCountdown(false)

            visibility = GONE
            countdownText.text = "00:00"

            progress = 50f
            pictureSize = AVERAGE
            pkProgressView.setProgress(50)
            // pictureSize was set to AVERAGE just above, so this call only hides the lightning and
            // starts no slide back.
            resetPictureLayout()

            pkMiddleHot.layoutParams = defaultHostParams
            resetHostSeats()
            resetPeerSeats()

            roomASeat.text = "0"
            roomBSeat.text = "0"
            // Both lists now hold three placeholders each, shown as empty seats.
            hostAdapter.setNewData(hostSeats)
            peerAdapter.setNewData(peerSeats)

            flash.visibility = View.GONE
            pkRight.visibility = View.GONE
            pkLeft.visibility = View.GONE
            pkDrawLeft.visibility = View.GONE
            pkDrawRight.visibility = View.GONE
            pkDraw.visibility = View.GONE
        }
    }

    /**
     * 重置图片位置和大小及动画，向开始位置移动
     */
    fun resetPictureLayout() {
        // Slides the lightning back from its ±40dp side offset to 0 and sets AVERAGE when that
        // slide ends; if AVERAGE is already set, or a slide is running, only the hiding happens.
        binding?.flash?.visibility = GONE
        when (pictureSize) {
            LEFT_BIG -> animatePictureOffset(ViewUtil.dip2px(40f), 0f, AVERAGE)
            RIGHT_BIG -> animatePictureOffset(ViewUtil.dip2px(-40f), 0f, AVERAGE)
            else -> {}
        }
    }

    /**
     * 更新当前倒计时
     * @param remainingTime 剩余时间
     */
    fun setCountdown(remainingTime: Int) {
        // Overwrites the local count with the given value and redraws at once; later ticks
        // decrement from this value.
        countdown = remainingTime
        refreshPkState()
    }

    override fun onRoomReset() {
        // −1 lies outside every range refreshPkState checks, so no digits or end callbacks appear
        // until setCountdown supplies a new value.
        countdown = -1
        stopAnimations()
    }

    override fun onRoomEnded() {
    }

    override fun onRoomUpdated(roomInfo: RoomInfo2) {
    }

    override fun onRoomJoined(iRoomInfo: RoomInfo2) {
        // hasStarted makes the reset run on the first join only; later joins leave the current PK
        // display alone.
        if (!hasStarted) {
            hasStarted = true
            resetPkView()
        }
    }
    /**
     * 停止动画
     */
    private fun stopAnimations() {
        // Only the opening clip is hidden; the result and draw clips are cancelled but keep their
        // visibility.
        binding?.apply {
            pkPeer.visibility = GONE
            pkPeer.takeIf { it.isAnimating }?.cancelAnimation()
            pkRight.takeIf { it.isAnimating }?.cancelAnimation()
            pkLeft.takeIf { it.isAnimating }?.cancelAnimation()
            pkDraw.takeIf { it.isAnimating }?.cancelAnimation()
        }
    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {

    }

    /**
     * Makes setIsCountdown(true) happen once per battle; resetPkView and showPunish clear it.
     */
    private var countdownStarted = false
    /**
     * Seconds left in the current phase, counted locally.
     */
    private var countdown = 0

    /**
     * 是否已经执行过首次重置
     */
    private var hasStarted = false

    override fun onRoomStarted(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomLeft(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomClosed(iRoomInfo: RoomInfo2) {
    }

    /**
     * 停止动画，注销监听并释放布局
     */
    override fun onRoomReleased() {
        // Cancelling an Animator also fires onAnimationEnd, so pictureSize still takes the slide's
        // target and slideAnimator is cleared.
        slideAnimator?.let {
            if (it.isRunning) it.cancel()
        }
        stopAnimations()
        RoomListenerRegistry.listeners().remove(this)
        RoomManager.liveRoomService.unregister(this)
        // From here on, the binding null checks turn every view update into a no-op.
        binding = null
    }

    override fun onTick(remainingTime: Int) {
        // The clock ticks on its own thread; the count and the views move on the view's.
        post { tick() }
    }

    private fun tick() {
        // Example: at 61 the tick makes it 60, and in PKING refreshPkState then shows the
        // lightning and may start a slide. In LIVING the count still drops, but the text and
        // refresh are skipped.
        countdown--
        if (countdown == 0) {
            if (pkStateValue == PKState.PUNISH.value) {
                // 执行外部回调
                punishEndListener?.invoke()
            }
        }
        if (pkStateValue != PKState.LIVING.value) {
            binding?.countdownText?.text = TimeConvertUtil.convertMin(countdown)
            refreshPkState()
        }
    }

    private fun refreshPkState() {
        if (binding == null) return
        // Checks run by range: 1..60 shows the lightning and may slide it, 1..30 enters countdown
        // mode once, 10..29 shows two digit images, and 0..9 shows a single image. At 30, both
        // digit views are hidden.
        when (pkStateValue) {
            PKState.PKING.value -> {
                // 更新图片大小
                if (countdown in 1..60) {
                    if (binding!!.flash.visibility == View.GONE) binding!!.flash.visibility = View.VISIBLE
                    updateProgressLayout()
                }
                if (countdown in 1..30 && !countdownStarted) {
                    countdownStarted = true
                    binding!!.pkProgressView.setIsCountdown(true)
                }
                // 两位数倒计时
                if (countdown in 10..29) {
                    binding!!.pkStateLayout.visibility = View.VISIBLE
                    binding!!.pkStateImage.visibility = View.GONE
                    // Example: 25 puts the '2' image in pkCountZero and the '5' image in
                    // pkCountVariable; any further characters are ignored.
                    val count = countdown.toString()
                    val charArray = count.toCharArray()
                    var index = 0
                    for (ch in charArray) {
                        val drawableId: Int
                        when (ch) {
                            '1' -> drawableId = R.mipmap.pking_one
                            '2' -> drawableId = R.mipmap.pking_two
                            '3' -> drawableId = R.mipmap.pking_three
                            '4' -> drawableId = R.mipmap.pking_four
                            '5' -> drawableId = R.mipmap.pking_five
                            '6' -> drawableId = R.mipmap.pking_six
                            '7' -> drawableId = R.mipmap.pking_seven
                            '8' -> drawableId = R.mipmap.pking_eight
                            '9' -> drawableId = R.mipmap.pking_nine
                            '0' -> drawableId = R.mipmap.pking_zero
                            else -> drawableId = R.mipmap.pking_zero
                        }
                        when (index) {
                            0 -> binding!!.pkCountZero.setImageResource(drawableId)
                            1 -> binding!!.pkCountVariable.setImageResource(drawableId)
                            else -> {
                            }
                        }
                        index++
                    }
                } else {
                    // Outside 10..29 the two-digit layout is hidden; the 0..9 check below may then
                    // show the single image instead.
                    binding!!.pkStateLayout.visibility = View.GONE
                }
                // 倒计时图片
                if (countdown in 0..9) {
                    binding!!.pkStateLayout.visibility = View.GONE
                    binding!!.pkStateImage.visibility = View.VISIBLE
                    // The default is the nine image; the when below covers 0..9, so it is always
                    // replaced.
                    var drawableId = R.mipmap.pking_nine
                    when (countdown) {
                        0 -> drawableId = R.mipmap.pking_zero
                        1 -> drawableId = R.mipmap.pking_one
                        2 -> drawableId = R.mipmap.pking_two
                        3 -> drawableId = R.mipmap.pking_three
                        4 -> drawableId = R.mipmap.pking_four
                        5 -> drawableId = R.mipmap.pking_five
                        6 -> drawableId = R.mipmap.pking_six
                        7 -> drawableId = R.mipmap.pking_seven
                        8 -> drawableId = R.mipmap.pking_eight
                        9 -> drawableId = R.mipmap.pking_nine
                    }
                    binding!!.pkStateImage.setImageResource(drawableId)
                    // This fires every time refreshPkState runs with 0 in PKING, so a tick and a
                    // setCountdown(0) can both trigger it.
                    if (countdown == 0) {
                        // 执行外部回调
                        countdownEndListener?.invoke()
                    }
                } else {
                    binding!!.pkStateImage.visibility = View.GONE
                }
            }
            PKState.PUNISH.value -> {
                // 复原图片大小
                resetPictureLayout()
                if (binding!!.pkStateLayout.visibility == View.VISIBLE) {
                    binding!!.pkStateLayout.visibility = View.GONE
                }
                if (binding!!.pkStateImage.visibility == View.VISIBLE) {
                    binding!!.pkStateImage.visibility = View.GONE
                }
            }
            PKState.LIVING.value -> {
                // 隐藏PK界面
                visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun updateProgressLayout() {
        binding?.apply {
            // The three checks run in order against the same pictureSize, and requests made while
            // a slide runs are dropped. Example: scores 300 and 100 give progress 67.5; at
            // countdown 45 with AVERAGE, the lightning slides from 0 to 40dp and LEFT_BIG is
            // reported, while pictureSize changes 500ms later.
            if (progress == 50F && pictureSize != AVERAGE) {
                // 进度持平时恢复图片大小
                when (pictureSize) {
                    LEFT_BIG -> animatePictureOffset(ViewUtil.dip2px(40f), 0f, AVERAGE)
                    RIGHT_BIG -> animatePictureOffset(ViewUtil.dip2px(-40f), 0f, AVERAGE)
                    else -> {} }
                pictureSizeListener?.invoke(AVERAGE)
            }
            if (progress > 50f && pictureSize != LEFT_BIG && countdown in 1..60) {
                when (pictureSize) {
                    AVERAGE -> animatePictureOffset(0f, ViewUtil.dip2px(40f), LEFT_BIG)
                    // From RIGHT_BIG the slide crosses to +40dp but pictureSize ends as AVERAGE,
                    // so a later call with the score still ahead starts a second slide from 0 to
                    // 40dp toward LEFT_BIG.
                    RIGHT_BIG -> animatePictureOffset(ViewUtil.dip2px(-40f), ViewUtil.dip2px(40f), AVERAGE)
                    else -> {}
                }
                // Outside PKING the listener is told AVERAGE even though the slide aims at
                // LEFT_BIG.
                if (pkStateValue == PKState.PKING.value) pictureSizeListener?.invoke(LEFT_BIG)
                else pictureSizeListener?.invoke(AVERAGE)
            }
            if (progress < 50f && pictureSize != RIGHT_BIG && countdown in 1..60) {
                when (pictureSize) {
                    AVERAGE -> animatePictureOffset(0f, ViewUtil.dip2px(-40f), RIGHT_BIG)
                    LEFT_BIG -> animatePictureOffset(ViewUtil.dip2px(40f), ViewUtil.dip2px(-40f), AVERAGE)
                    else -> {}
                }
                if (pkStateValue == PKState.PKING.value) pictureSizeListener?.invoke(RIGHT_BIG)
                else pictureSizeListener?.invoke(AVERAGE)
            }
        }
    }

    /**
     * Called from the slide's end so the next animatePictureOffset can build a fresh animator.
     */
    fun clearAnimator() {
        slideAnimator = null
    }

    /**
     * from and to are translationX values in pixels, passed as dip2px results or 0f; the slide
     * lasts 500ms and applies targetSize only when it finishes.
     */
    private fun animatePictureOffset(from: Number, to: Number, targetSize: PictureSize) {
        binding?.let { binding ->
            if (slideAnimator?.isRunning != true) {
                slideAnimator = ObjectAnimator.ofFloat(binding.flash, "translationX", from.toFloat(), to.toFloat()).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            pictureSize = targetSize
                            this@PKView.clearAnimator()
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    duration = 500
                    start()
                }
            }
        }
    }

    /**
     * roomAResult from the last showPunish, or −1 before any; the values 0, 1 and 2 select the
     * layouts there.
     */
    var lastResult: Int = -1
        private set

    /**
     * isDestroy decides how a draw is shown: true shows the static draw icons, and false plays the
     * draw clip. Win or lose clips play in both cases once the background and right compositions
     * are loaded.
     */
    fun showPunish(pkPunishModel: PKPunishModel, isDestroy: Boolean) {
        binding ?: return
        lastResult = pkPunishModel.roomAResult
        binding?.apply {
            countdownStarted = false
            // Leaving countdown mode here, together with clearing countdownStarted, lets the next
            // battle enter it again.
            pkProgressView.setIsCountdown(false)
            visibility = View.VISIBLE

            pkStateLayout.visibility = View.GONE
            pkStateImage.visibility = View.GONE
            pkStatus.setImageResource(R.mipmap.live_punishtime)

            // Streak badges and the PK king badge appear only for random battles; a streak shows
            // only from two wins up, e.g. 3 becomes "Win x3".
            if (pkPunishModel.pkType == PKType.PK_RANDOM.value) {
                // 显示连胜信息
                if (pkPunishModel.winningCount > 1) {
                    hostMystery.visibility = View.VISIBLE
                    hostMysteryNumber.text = "Win x" + pkPunishModel.winningCount
                } else {
                    hostMystery.visibility = View.GONE
                }
                if (pkPunishModel.otherWinningCount > 1) {
                    peerMystery.visibility = View.VISIBLE
                    peerMysteryNumber.text = "Win x" + pkPunishModel.otherWinningCount
                } else {
                    peerMystery.visibility = View.GONE
                }
                if (pkPunishModel.pkKingStatus == 1) {
                    ivPKKing.visibility = View.VISIBLE
                } else {
                    ivPKKing.visibility = View.GONE
                }
            } else {
                ivPKKing.visibility = View.GONE
                hostMystery.visibility = View.GONE
                peerMystery.visibility = View.GONE
            }
            // 平局
            if (pkPunishModel.roomAResult == 2 && isDestroy) {
                pkDrawLeft.visibility = View.VISIBLE
                pkDrawRight.visibility = View.VISIBLE
                pkDrawLeft.setImageResource(R.mipmap.pk_icon_draw)
                pkDrawRight.setImageResource(R.mipmap.pk_icon_draw)
            }

            when (pkPunishModel.roomAResult) {
                0 -> {
                    // For result 0, pkRight gets the right composition, pkLeft gets the left one
                    // and peer seat 0 is marked MVP; result 1 swaps the two compositions and marks
                    // host seat 0 instead.
                    rightLottieComposition?.let {
                        pkRight.setComposition(it)
                        // repeatCount 0 plays the clip once.
                        pkRight.repeatCount = 0
                    }
                    leftLottieComposition?.let {
                        pkLeft.setComposition(it)
                        pkLeft.repeatCount = 0
                    }
                    // Placeholder padding keeps this list non-empty after any reset or update, so
                    // this check only matters before either has run.
                    if (peerSeats.isNotEmpty()) {
                        // 第一个座位标记MVP
                        peerSeats[0].setMvp(true)
                        // 通知第一个item更新，变为MVP
                        peerAdapter.notifyItemChanged(0)
                    }
                }
                1 -> {
                    leftLottieComposition?.let {
                        pkRight.setComposition(it)
                        pkRight.repeatCount = 0
                    }
                    rightLottieComposition?.let {
                        pkLeft.setComposition(it)
                        pkLeft.repeatCount = 0
                    }
                    if (hostSeats.isNotEmpty()) {
                        // 第一个座位标记MVP
                        hostSeats[0].setMvp(true)
                        // 通知第一个item更新，变为MVP
                        hostAdapter.notifyItemChanged(0)
                    }
                }
                2 -> {
                    // 平局
                    drawLottieComposition?.let {
                        pkDraw.setComposition(it)
                        pkDraw.repeatCount = 0
                    }
                }
            }
            if (!isDestroy) {
                if (pkPunishModel.roomAResult == 2) {
                    // 开启LottieAnimation
                    if (drawLottieComposition != null) {
                        pkDraw.visibility = View.VISIBLE
                        pkDraw.playAnimation()
                    }
                } else if (bgLottieComposition != null && rightLottieComposition != null) {
                    // 开启LottieAnimation
                    pkRight.visibility = View.VISIBLE
                    pkLeft.visibility = View.VISIBLE
                    pkRight.playAnimation()
                    pkLeft.playAnimation()
                }
            } else {
                if (pkPunishModel.roomAResult != 2) {
                    // 开启LottieAnimation
                    if (bgLottieComposition != null && rightLottieComposition != null) {
                        pkRight.visibility = View.VISIBLE
                        pkLeft.visibility = View.VISIBLE
                        pkRight.playAnimation()
                        pkLeft.playAnimation()
                    }
                }
            }
        }
    }

    fun updateProgress(pkProgressModel: PKProgressModel) {
        if (binding == null) return
        // Null or empty seat lists become three placeholders; shorter lists are padded to three,
        // e.g. one seat gets two placeholders, and longer lists are kept whole.
        if (pkProgressModel.roomASeatList.isNullOrEmpty()) {
            resetHostSeats()
        } else {
            hostSeats.clear()
            hostSeats.addAll(pkProgressModel.roomASeatList)
            if (hostSeats.size < 3) {
                val size = hostSeats.size
                for (i in 0 until 3 - size) {
                    val pkSeat: PKProgressModel.PKSeat = PKProgressModel.PKSeat()
                    pkSeat.setPlaceholder(true)
                    hostSeats.add(pkSeat)
                }
            }
        }
        hostAdapter.setNewData(hostSeats)

        if (pkProgressModel.roomBSeatList.isNullOrEmpty()) {
            resetPeerSeats()
        } else {
            peerSeats.clear()
            peerSeats.addAll(pkProgressModel.roomBSeatList)
            if (peerSeats.size < 3) {
                val size = peerSeats.size
                for (i in 0 until 3 - size) {
                    val pkSeat: PKProgressModel.PKSeat = PKProgressModel.PKSeat()
                    pkSeat.setPlaceholder(true)
                    peerSeats.add(pkSeat)
                }
            }
        }
        peerAdapter.setNewData(peerSeats)

        // 如果新的进度不大于旧的进度，不更新进度
        if ((binding!!.roomASeat.text.toString().toIntOrNull() ?: 0) < (pkProgressModel.roomAProgressValue.toIntOrNull() ?: 0) ||
            (binding!!.roomBSeat.text.toString().toIntOrNull() ?: 0) < (pkProgressModel.roomBProgressValue.toIntOrNull() ?: 0) ) {
            // Reached when either side's incoming score beats the displayed one, compared as
            // integers with unparsable text counting as 0; e.g. shown 120/80 and incoming 120/95
            // updates both texts and the bar.
            binding!!.roomASeat.text = pkProgressModel.roomAProgressValue
            binding!!.roomBSeat.text = pkProgressModel.roomBProgressValue
            // Empty or "0" scores become 0.01 so the ratio never divides by zero: if both are
            // empty, 0.01/0.02 × 70 = 35, giving 50; with A at 0 and B at 100 the share is about
            // 0.007, whose integer part is 0, giving 15.
            val progressA = if (!TextUtils.isEmpty(pkProgressModel.roomAProgressValue) && pkProgressModel.roomAProgressValue != "0") pkProgressModel.roomAProgressValue else "0.01"
            val progressB = if (!TextUtils.isEmpty(pkProgressModel.roomBProgressValue) && pkProgressModel.roomBProgressValue != "0") pkProgressModel.roomBProgressValue else "0.01"
            // Example: A 300 and B 100 give 300/400 × 70 = 52.5, so progress is 67.5 and the bar
            // is set to 67.
            val calProgress = progressA.toDouble() / (progressA.toDouble() + progressB.toDouble()) * 70
            val finalProgress =
                if (calProgress.toInt() == 0) 15F
                else 15F + calProgress.toFloat()
            this@PKView.progress = finalProgress
            if (binding != null) {
                binding!!.pkProgressView.setProgress(finalProgress.toInt())
                // 改变火焰图标位置，跟随进度走
                binding!!.pkMiddleHot.layoutParams = ConstraintLayout.LayoutParams(seatWidth, barHeight).apply {
                    bottomToBottom = R.id.progressBar // 让View的底部与进度条的底部对齐
                    startToStart = R.id.progressBar // 让View的左侧与进度条的左侧对齐
                    // The flame's left margin tracks the progress point: 900 × 0.675 − 30 + 15 =
                    // 592px at density 3 for progress 67.5.
                    marginStart = (maxBarWidth * (this@PKView.progress / 100) - seatWidth + barOffset / 2).toInt() // 设置marginStart
                }
                // 重绘当前的布局
                updateProgressLayout()
            }
        }
    }

    private fun resetHostSeats() {
        // Always exactly three placeholders, matching the minimum length that updateProgress pads
        // to.
        hostSeats.clear()
        hostSeats.add(PKProgressModel.PKSeat().apply { setPlaceholder(true) })
        hostSeats.add(PKProgressModel.PKSeat().apply { setPlaceholder(true) })
        hostSeats.add(PKProgressModel.PKSeat().apply { setPlaceholder(true) })
    }

    private fun resetPeerSeats() {
        peerSeats.clear()
        peerSeats.add(PKProgressModel.PKSeat().apply { setPlaceholder(true) })
        peerSeats.add(PKProgressModel.PKSeat().apply { setPlaceholder(true) })
        peerSeats.add(PKProgressModel.PKSeat().apply { setPlaceholder(true) })
    }

    /**
     * isDestroy true plays the opening clip with both names and avatars and sets the PKing status
     * image; punishVisible false or isDestroy true hides the draw icons; showCountdown 1 also
     * clears seats, scores and the bar back to an even start.
     */
    fun showPkStart(pkStartModel: PKStartModel, isDestroy: Boolean, punishVisible: Boolean, showCountdown: Int) {
        if (binding == null) return
        binding?.apply {
            visibility = View.VISIBLE
            peerAvatar = pkStartModel.otherAvatar
            // The peer fields are kept for later use by the info-area tap and by the opening
            // clip's name and avatar.
            ivPeerAvatar.loadImage(context, peerAvatar)
            peerUserId = pkStartModel.otherUserId
            peerNickname = pkStartModel.otherNickname
            peerName.text = peerNickname
            peerUserCode = pkStartModel.otherUserCode
            // 判断监听对象是否是Random Battle
            if (pkStartModel.pkType == PKType.PK_RANDOM.value) {
                // 显示连胜信息
                if (pkStartModel.winningCount > 1) {
                    hostMystery.visibility = View.VISIBLE
                    hostMysteryNumber.text = "Win x" + pkStartModel.winningCount
                } else {
                    hostMystery.visibility = View.GONE
                }
                if (pkStartModel.otherWinningCount > 1) {
                    peerMystery.visibility = View.VISIBLE
                    peerMysteryNumber.text = "Win x" + pkStartModel.otherWinningCount
                } else {
                    peerMystery.visibility = View.GONE
                }
                if (pkStartModel.pkKingStatus == 1) {
                    ivPKKing.visibility = View.VISIBLE
                } else {
                    ivPKKing.visibility = View.GONE
                }
            } else {
                ivPKKing.visibility = View.GONE
                hostMystery.visibility = View.GONE
                peerMystery.visibility = View.GONE
            }
            // 开始PK动画
            if (isDestroy) {
                if (bgLottieComposition != null) {
                    val textDelegate = TextDelegate(pkPeer)
                    // Text in the opening clip that reads name_1 is replaced by the host's name,
                    // and name_2 by the peer's nickname.
                    textDelegate.setText("name_1", RoomManager.liveRoomService.currentRoomInfo()?.liverName)
                    textDelegate.setText("name_2", peerNickname)
                    pkPeer.setTextDelegate(textDelegate)
                    // 更新头像
                    val info = RoomManager.liveRoomService.currentRoomInfo()
                    info?.run {
                        // Avatars load asynchronously into the clip's image assets touxiang and
                        // touxiang1, so the clip may start before they arrive.
                        loadAvatarAsset(info.liverAvatar, "touxiang")
                        loadAvatarAsset(peerAvatar, "touxiang1")
                        // 开启Lottie动效
                        pkPeer.visibility = View.VISIBLE
                        // Runs only when current room info is available; without it, the opening
                        // clip stays hidden.
                        pkPeer.playAnimation()
                    }
                }
                pkStatus.setImageResource(R.mipmap.live_pking)
            }
            // 隐藏平局图标
            if (!punishVisible || isDestroy) {
                pkDrawLeft.visibility = View.GONE
                pkDrawRight.visibility = View.GONE
            }
            pkStateImage.visibility = View.GONE
            when (showCountdown) {
                1 -> {
                    // After both lists are refilled with placeholders, notifyDataSetChanged below
                    // redraws the adapters, and the flame returns to its default spot.
                    resetHostSeats()
                    resetPeerSeats()

                    progress = 50f
                    pkMiddleHot.layoutParams = defaultHostParams
                    resetPictureLayout()
                    pkProgressView.setProgress(progress.toInt())

                    pictureSizeListener?.invoke(AVERAGE)

                    hostAdapter.notifyDataSetChanged()
                    peerAdapter.notifyDataSetChanged()

                    roomASeat.text = "0"
                    roomBSeat.text = "0"
                }
                else -> {}
            }
        }
    }

    /**
     * Read from PkStateHolder on every access, so the phase is set elsewhere and can change
     * between two reads.
     */
    private val pkStateValue: Int
        get() = PkStateHolder.state

    private fun loadAvatarAsset(avatar: String?, assetName: String) {
        // Glide loads the bitmap at 110×110 with a circle crop; when it arrives, the image for the
        // given asset key is supplied through AvatarBitmapCallback, and if the view was released
        // first nothing is applied.
        Glide.with(this).asBitmap().override(110, 110).apply(RequestOptions.bitmapTransform(CircleCrop())).load(avatar).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                binding?.apply {
                    if (this.pkPeer != null) {
                        this.pkPeer.addValueCallback(KeyPath(assetName), LottieProperty.IMAGE, AvatarBitmapCallback(resource))
                    }
                }
            }
        })
    }

    private fun onHostSeatClick(position: Int) {
        // Placeholder seats carry no user id, so taps on them report nothing.
        if (hostAdapter.data[position].userId.isNullOrEmpty()) {
            return
        }
        seatClickListener?.invoke(hostAdapter.data[position].userId, true)
    }

    private fun onPeerSeatClick(position: Int) {
        if (peerAdapter.data[position].userId.isNullOrEmpty()) {
            return
        }
        seatClickListener?.invoke(peerAdapter.data[position].userId, false)
    }

    // 回调设置

    /**
     * 主播惩罚结束回调
     */
    fun setPunishEndListener(listener: (() -> Unit)?) {
        // Passing null removes the listener.
        punishEndListener = listener
    }

    /**
     * 对战结束后倒计时响应回调
     */
    fun setCountdownEndListener(listener: (() -> Unit)?) {
        countdownEndListener = listener
    }

    fun setPictureSizeListener(listener: ((PictureSize) -> Unit)?) {
        pictureSizeListener = listener
    }

    companion object {
        @JvmStatic
        fun onHostSeatClick(view: PKView, position: Int) = view.onHostSeatClick(position)
    }
}
