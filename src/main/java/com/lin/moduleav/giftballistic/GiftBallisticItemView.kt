/*
 * A gift-banner row that shows one group gift message at a time, with slide and fade animations,
 * the sender's avatar and names, the gift icon, a gift count and a reward display. The owning
 * track calls canShow, then show. show starts the entrance animation and reschedules an exit 3.5 s
 * later, then sends the message's multiple to startRewardViewsAnimator. That method either shows a
 * small reward banner for 2 s or plays or queues a Lottie big-reward animation. When the exit
 * animation ends, it clears currentMsg and calls reset, which frees the row. currentMsg,
 * comboMode, accumulatedGiftNum and pendingQueue are shared by all of these steps.
 */
package com.lin.moduleav.giftballistic

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.lin.baselib.biDiFormat
import com.lin.baselib.bean.room.IMGroupGiftMsgModel
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.HahaLogUtil
import com.lin.moduleav.R
import com.lin.moduleav.widget.GiftNumView
import im.queue.TrackView
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList
import java.util.zip.ZipInputStream

/**
 * Implements the TrackView contract for IMGroupGiftMsgModel: the track asks isShowing and canShow
 * before calling show, and can call reset.
 */
class GiftBallisticItemView(
    context: Context, attrs: AttributeSet?,
) : RelativeLayout(context, attrs), TrackView<IMGroupGiftMsgModel> {

    private val clGiftBallistic: ConstraintLayout
    private val ivGiftSenderAvatar: ImageView
    private val tvGiftTitle: TextView
    private val tvGiftSubtitle: TextView
    private val ivGiftIcon: ImageView
    private val giftNumView: GiftNumView
    private val clGiftSmallReward: ConstraintLayout
    private val tvSmallRewardNumber: TextView
    private val animationGiftBigReward: LottieAnimationView
    /**
     * Fills the composition's "text" layer with the big-reward amount in showBigReward.
     */
    private var textDelegate: TextDelegate
    /**
     * Stays null until the asynchronous zip load sets it; while it is null, showBigReward does not
     * call playAnimation.
     */
    private var composition: LottieComposition? = null
    /**
     * The count shown in combo mode. For example, a non-combo message with giftNum 2 sets it to 2,
     * and a following combo message with giftNum 3 shows 5; reset sets it back to 0.
     */
    private var accumulatedGiftNum: Int = 0

    private var inAnimationSet: AnimatorSet
    private var giftBallisticItemOutAnimatorSet: AnimatorSet
    private val giftNumberTextAnimatorSet: AnimatorSet

    /**
     * Set again on every show from isCombo == 1.
     */
    private var comboMode: Boolean = false

    /**
     * A non-null value means the row is occupied. The exit animation and reset set it to null, and
     * the volatile field makes those writes visible to other threads.
     */
    @Volatile
    private var currentMsg: IMGroupGiftMsgModel? = null

    // 3.5秒后播放退出动画
    private val hideTask = Runnable { giftBallisticItemOutAnimatorSet.start() }
    /**
     * Hides the small reward banner; startRewardViewsAnimator posts it 2 s after showing an
     * amount.
     */
    private val hideSmallRewardTask = Runnable { clGiftSmallReward.visibility = View.INVISIBLE }


    init {
        LayoutInflater.from(context).inflate(R.layout.list_gift_ballistic_item, this, true)
        val clGiftItemRoot: ConstraintLayout = findViewById(R.id.clGiftItemRoot)
        clGiftBallistic = findViewById(R.id.clGiftBallistic)
        ivGiftSenderAvatar = findViewById(R.id.ivGiftSenderAvatar)
        tvGiftTitle = findViewById(R.id.tvGiftTitle)
        tvGiftSubtitle = findViewById(R.id.tvGiftSubtitle)
        ivGiftIcon = findViewById(R.id.ivGiftIcon)
        giftNumView = findViewById(R.id.giftNumView)
        clGiftSmallReward = findViewById(R.id.clGiftSmallReward)
        tvSmallRewardNumber = findViewById(R.id.tvSmallRewardNumber)
        animationGiftBigReward = findViewById(R.id.animationGiftBigReward)
        textDelegate = TextDelegate(animationGiftBigReward)
        // Reads "<lottiePath>/<name>.zip", using the name stored under key 15 of lottieMap.
        // Parsing is asynchronous, so the streams are closed in the listener once the composition
        // is set; if opening fails, the stack trace is printed and composition stays null.
        try {
            val stream =
                FileInputStream(ConfigConstant.lottiePath + File.separator + (ConfigConstant.lottieMap[15]?.name) + ".zip")
            val zipInputStream = ZipInputStream(stream)
            LottieCompositionFactory.fromZipStream(zipInputStream, ConfigConstant.lottieMap[15]?.name)
                .addListener { composition ->
                    this@GiftBallisticItemView.composition = composition
                    animationGiftBigReward.setComposition(composition)
                    stream.close()
                    zipInputStream.close()
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        inAnimationSet = AnimatorSet()
        giftBallisticItemOutAnimatorSet = AnimatorSet()
        giftNumberTextAnimatorSet = AnimatorSet()

        // The ObjectAnimators have no target of their own; setTarget on each set applies them to
        // clGiftBallistic. Entrance: slide from -200 px to 0 with a bounce while fading in, over
        // 50 ms.
        val inAnimationMove = ObjectAnimator()
        inAnimationMove.propertyName = "translationX"
        inAnimationMove.setFloatValues(-200f, 0f)
        inAnimationMove.interpolator = BounceInterpolator()
        val inAnimationAlpha = ObjectAnimator()
        inAnimationAlpha.propertyName = "alpha"
        inAnimationAlpha.setFloatValues(0f, 1f)
        inAnimationSet.playTogether(inAnimationMove, inAnimationAlpha)
        inAnimationSet.duration = 50
        inAnimationSet.setTarget(clGiftBallistic)
        inAnimationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                clGiftBallistic.visibility = View.VISIBLE
            }
        })


        // Exit: fade out while sliding 350 px to the right, over 50 ms.
        val outAnimationAlpha = ObjectAnimator()
        outAnimationAlpha.propertyName = "alpha"
        outAnimationAlpha.setFloatValues(1f, 0f)
        val outAnimationMove = ObjectAnimator()
        outAnimationMove.propertyName = "translationX"
        outAnimationMove.setFloatValues(0f, 350f)
        giftBallisticItemOutAnimatorSet.playTogether(outAnimationAlpha, outAnimationMove)
        giftBallisticItemOutAnimatorSet.duration = 50
        giftBallisticItemOutAnimatorSet.setTarget(clGiftBallistic)
        giftBallisticItemOutAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Clearing currentMsg makes isShowing false and lets canShow accept any message;
                // reset then hides the reward views and zeroes the count.
                clGiftBallistic.visibility = View.INVISIBLE
                currentMsg = null
                reset()
            }
        })

        //数字放大动画
        val animatorScaleX = ObjectAnimator.ofFloat(giftNumView, "scaleX", 1.4f, 1.0f)
        val animatorScaleY = ObjectAnimator.ofFloat(giftNumView, "scaleY", 1.4f, 1.0f)
        // The gift count pops from 1.4x to normal size in 200 ms; show restarts this on every
        // message.
        giftNumberTextAnimatorSet.duration = 200L
        giftNumberTextAnimatorSet.interpolator = DecelerateInterpolator()
        giftNumberTextAnimatorSet.playTogether(animatorScaleX, animatorScaleY)
        giftNumberTextAnimatorSet.setTarget(giftNumView)
    }

    /**
     * FIFO of messages that are waiting for the big-reward animation; add appends to the end, and
     * poll takes from the front.
     */
    private val pendingQueue: LinkedList<IMGroupGiftMsgModel> = LinkedList()

    // 播放大额奖励动画
    private fun showBigReward(amount: Int) {
        // Each call registers a new listener. When the animation ends, that listener removes
        // itself with removeAllAnimatorListeners, so a chained call does not stack listeners.
        if (animationGiftBigReward.visibility != View.VISIBLE) {
            animationGiftBigReward.visibility = View.VISIBLE
        }
        animationGiftBigReward.clearAnimation()
        textDelegate.setText("text", "$amount")
        animationGiftBigReward.setTextDelegate(textDelegate)
        HahaLogUtil.d("大额奖励动画", "开始播放动画")
        if (composition != null) {
            animationGiftBigReward.playAnimation()
        }
        animationGiftBigReward.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                HahaLogUtil.d("大额奖励动画", "onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator) {
                animationGiftBigReward.removeAllAnimatorListeners()
                HahaLogUtil.d("大额奖励动画", "onAnimationEnd:${pendingQueue.size}")
                // Chains queued rewards. For example, if 800 is playing and messages with multiple
                // 600 and then 900 arrive, the queue becomes [600, 900], so 600 plays next, then
                // 900, and only then is the view hidden.
                if (pendingQueue.size > 0) {
                    val msg = pendingQueue.poll()
                    if (msg != null) {
                        showBigReward(msg.multiple)
                    }
                } else {
                    animationGiftBigReward.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

    }

    /**
     * Values of 500 or more take the big-reward path and need a current message. A message joins
     * pendingQueue while a big reward is playing or the queue already holds entries; otherwise its
     * amount plays at once.
     */
    private fun startRewardViewsAnimator(amount: Int) {
        // For example, a multiple of 500 takes the big path, and 499 takes the small banner path.
        if (amount >= 500) {
            val msg = currentMsg
            if (msg != null) {
                // Queueing while entries are still pending keeps amounts in arrival order, so a
                // new amount cannot jump ahead of older ones.
                if (animationGiftBigReward.isAnimating || pendingQueue.size > 0) {
                    pendingQueue.add(msg)
                } else {
                    showBigReward(amount)
                }
            }
        } else if (!comboMode || amount > 0 || clGiftSmallReward.visibility != View.VISIBLE) {
            //连击模式下，且后端有推送大额奖励数据，才再显示小额的金额奖励view
            removeCallbacks(hideSmallRewardTask)
            // The earlier hide timer was removed just above, so every new positive amount gets the
            // full 2 s on screen.
            if (amount > 0) {
                clGiftSmallReward.visibility = View.VISIBLE
                // Formats the win_times string resource with the amount as text.
                tvSmallRewardNumber.text =
                    String.format(AppCache.getContext().resources.getString(R.string.win_times), amount.toString())
                postDelayed(hideSmallRewardTask, 2000L)
            } else { //非连击模式下，不需要显示该控件
                clGiftSmallReward.visibility = View.INVISIBLE
            }
        }
    }

    override fun isShowing(): Boolean {
        return currentMsg != null
    }

    /**
     * A free row accepts any message. An occupied row accepts only a message with the same sender,
     * gift and receiver, so repeat sends of that gift extend this row rather than taking it over.
     */
    override fun canShow(p: IMGroupGiftMsgModel): Boolean {
        if (currentMsg == null) return true
        if (currentMsg!!.senderId == p.senderId && currentMsg!!.giftId == p.giftId && currentMsg!!.receiverUserId == p.receiverUserId) {
            return true
        }
        if (currentMsg!!.senderId == p.senderId && currentMsg!!.giftId != p.giftId) {
            currentMsg!!.receiverUserId
            p.receiverUserId
        }
        return false
    }

    override fun show(p: IMGroupGiftMsgModel) {
        comboMode = p.isCombo == 1
        // The entrance animation plays only for an empty row or a non-combo message; a continuing
        // combo stays in place.
        if (currentMsg == null || !comboMode) {
            inAnimationSet.start()
        }
        currentMsg = p
        removeCallbacks(hideTask)
        // Reposting on every show keeps a stream of messages on screen until 3.5 s after the last
        // one.
        postDelayed(hideTask, 3500L)
        // A missing message multiple counts as 0, which goes down the small-reward path.
        startRewardViewsAnimator(currentMsg?.multiple ?: 0)

        try {
            val url = p.senderAvatar
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.loading)
                .transform(CircleCrop())
                .into(ivGiftSenderAvatar)
            // The title text is replaced only when the sender changes, so repeated combo messages
            // leave the title view as it is.
            if (currentMsg?.senderName != tvGiftTitle.text.toString()) {
                tvGiftTitle.text = currentMsg?.senderName
                tvGiftTitle.isSelected = true
            }

            // Fills the send_to_sb template with the sender name followed by a space and the
            // receiver name preceded by one, then passes the result through biDiFormat.
            val subTitle = String.format(
                context.getString(R.string.send_to_sb),
                currentMsg?.senderName.plus(' '),
                ' '.plus(currentMsg?.receiverName.toString())
            ).biDiFormat()
            if (subTitle != tvGiftSubtitle.text.toString()) {
                tvGiftSubtitle.text = subTitle
                tvGiftSubtitle.isSelected = true
            }
            Glide.with(context)
                .load(p.giftWebp.ifEmpty { p.giftIcon })
                .placeholder(R.drawable.loading)
                .into(ivGiftIcon)
            // A non-combo message restarts the count at its own giftNum; a combo message adds its
            // giftNum to the running total.
            if (!comboMode) {
                accumulatedGiftNum = currentMsg?.giftNum ?: 0
                giftNumView.showGiftNum("${currentMsg?.giftNum}")
            } else try {
                accumulatedGiftNum += currentMsg?.giftNum ?: 0
                giftNumView.showGiftNum("$accumulatedGiftNum")
            } catch (e: Exception) {
            }

            try {
                // Any running pop is cancelled so that the start below replays it from 1.4x.
                if (giftNumberTextAnimatorSet.isRunning) {
                    giftNumberTextAnimatorSet.cancel()
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {

        }
        //数字放大动画
        giftNumberTextAnimatorSet.start()
    }

    /**
     * Cancels the entrance and exit sets and, if the big reward is playing, drops its queue and
     * stops it. It then hides all three areas, clears the message and count, and removes both
     * pending timers.
     */
    override fun reset() {
        if (inAnimationSet.isRunning) {
            inAnimationSet.cancel()
        }
        if (giftBallisticItemOutAnimatorSet.isRunning) {
            giftBallisticItemOutAnimatorSet.cancel()
        }
        if (animationGiftBigReward.isAnimating) {
            // Listeners are removed before cancelling so that stopping the animation cannot reach
            // the listener that plays the next queued reward.
            animationGiftBigReward.removeAllAnimatorListeners()
            pendingQueue.clear()
            animationGiftBigReward.cancelAnimation()
            animationGiftBigReward.clearAnimation()
        }
        clGiftBallistic.visibility = View.INVISIBLE
        clGiftSmallReward.visibility = View.INVISIBLE
        animationGiftBigReward.visibility = View.INVISIBLE
        currentMsg = null
        accumulatedGiftNum = 0
        removeCallbacks(hideTask)
        removeCallbacks(hideSmallRewardTask)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismiss()
    }
}
