/*
 * Draws a red packet pendant in a live room: an animated icon with a countdown label below it,
 * sized and spaced larger for video rooms than for other rooms. It listens to the room service and
 * to RoomListenerRegistry; onTick posts work to the icon's message queue, and the companion
 * exposes tickCountdown to outside callers. initCountdown reads the cold and receive seconds once
 * the icon is laid out, tickCountdown counts them down, and clicks and expiry are passed to the
 * RedPacketListener. Leaving or releasing the room stops the animation, unregisters both listeners
 * and drops the binding, after which nothing on screen changes.
 */
package com.lin.moduleav.redPacket

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieCompositionFactory
import com.lin.baselib.bean.redpacket.RedPacketInfo
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.libav.RoomCategory
import com.lin.moduleav.R
import com.lin.moduleav.databinding.RedPacketLayoutBinding
import redpacket.RedPacketListener
import room.RoomListenerRegistry
import room.RoomManager
import room.RoomEventListener
import room.RoomInfo2
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import app.chat.listeners.PostLayoutRunnable

class RedPacketView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, null, 0), RoomEventListener, RoomListenerRegistry.RoomInfoListener {

    /**
     * Seconds until the packet can be received; 0 means it can be received now, and the label then
     * shows the receive text.
     */
    private var coldTime = 0
    /**
     * Seconds left to receive the packet; only counted down while it is above coldTime.
     */
    private var receiveTime = 0
    /**
     * Marks a real detach so that the next attach registers again; after release the binding is
     * null, so a later detach leaves this false and no re-registration happens.
     */
    private var detached = false
    var listener: RedPacketListener? = null
    private var binding: RedPacketLayoutBinding? = null
    var redPacketInfo: RedPacketInfo? = null
        private set

    constructor(context: Context, data: RedPacketInfo) : this(context, null, 0) {
        redPacketInfo = data
    }

    init {
        binding = RedPacketLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        val instance = RoomManager.liveRoomService
        // Registered with two sources. Release removes both on room close or leave; detaching from
        // the window removes both until the view is attached again.
        instance.addListener(this)
        RoomListenerRegistry.listeners.add(this)
        binding?.tvTime?.isSelected = true
        val currentRoomInfo = instance.currentRoomInfo()
        val isVideo = currentRoomInfo?.roomCategory == RoomCategory.VIDEO
        val redPacketSize = ScreenUtil.dip2px(if (isVideo) 56f else 48f)
        binding?.lottieRedPacket?.apply {
            val layoutParams = layoutParams as LayoutParams
            layoutParams.let {
                it.height = redPacketSize
                it.width = redPacketSize
                // Video rooms push the icon down with a top margin, while other rooms shift it
                // sideways with a start margin instead.
                if (isVideo) {
                    it.topMargin = ScreenUtil.dip2px(16f)
                } else
                    it.marginStart = ScreenUtil.dip2px(5f)
                this.layoutParams = it
            }
        }
        binding?.tvTime?.apply {
            val layoutParams = layoutParams as LayoutParams
            layoutParams.let {
                it.bottomMargin = ScreenUtil.dip2px(if (isVideo) 11f else 9f)
                this.layoutParams = it
            }
        }
        // The size is converted from dp to pixels and set in pixels, so the font scale setting
        // does not change it.
        binding?.tvTime?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ScreenUtil.dip2px(if (isVideo) 11f else 10f).toFloat()
        )
        try {
            // Reads the animation from a zip on disk named after entry 4 of the lottie map; if the
            // file cannot be opened the exception is printed and the icon has no animation.
            val inputStream =
                FileInputStream(ConfigConstant.lottiePath + File.separator + ConfigConstant.lottieMap[4]?.name + ".zip")
            ZipInputStream(inputStream).run {
                LottieCompositionFactory.fromZipStream(this, ConfigConstant.lottieMap[4]?.name).addListener { composition ->
                    binding?.lottieRedPacket?.setComposition(composition)
                    inputStream.close()
                    close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Posted rather than run here because the secondary constructor assigns redPacketInfo only
        // after this init block finishes.
        binding?.lottieRedPacket?.post {
            initCountdown()
        }
        binding?.lottieRedPacket?.doubleCheckClick {
            // An unset packet is reported with an empty id.
            listener?.onRedPacketClick(redPacketInfo?.id ?: "")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach after init skips this, because init already registered both listeners.
        if (detached) {
            detached = false
            RoomManager.liveRoomService.addListener(this)
            RoomListenerRegistry.listeners.add(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Skipped after release, which has already unregistered and cleared the binding.
        if (binding != null && !detached) {
            detached = true
            RoomListenerRegistry.listeners.remove(this)
            RoomManager.liveRoomService.removeListener(this)
        }
    }

    override fun onRoomReset() {
    }

    override fun onRoomJoined(iRoomInfo: RoomInfo2) {

    }

    /**
     * 初始化数据
     */
    private fun initCountdown() {
        redPacketInfo?.let {
            // For example coldTime 30 and receiveTime 120 start with the label 00:30.
            coldTime = it.coldTime.toInt()
            receiveTime = it.receiveTime.toInt()
            if (coldTime < 0) {
                coldTime = 0
            }
            // A negative receive time reports expiry at once, and ticking then never counts down,
            // because coldTime is at least 0 and so is never below it.
            if (receiveTime < 0) {
                listener?.onRedPacketExpired(redPacketInfo?.id ?: "")
            }
            setTimeText(
                if (coldTime == 0)
                    AppCache.getContext().getString(R.string.receive)
                else
                    formatTime(coldTime)
            )
        }
    }

    private fun tickCountdown() {
        // 仅当领取时间大于冷却时间，此时才需要更新
        if (coldTime < receiveTime) {
            // Tracing 30 and 120: each tick lowers both values, and at the 30th the label turns to
            // the receive text with receiveTime at 90. Later ticks play the animation, expiry is
            // reported when receiveTime reaches 0, and ticking stops there.
            --receiveTime
            // 领取时间结束，回调通知
            if (receiveTime == 0) {
                listener?.onRedPacketExpired(redPacketInfo?.id ?: "")
            }

            // 设置时间更新文本信息
            if (coldTime != 0) {
                --coldTime
                if (coldTime == 0) {
                    setTimeText(AppCache.getContext().getString(R.string.receive))
                } else {
                    setTimeText(formatTime(coldTime))
                }
            } else {
                binding?.lottieRedPacket?.playAnimation()
            }
        }
    }

    private fun setTimeText(msg: String) {
        binding?.tvTime?.text = msg
    }

    private fun release() {
        // Clearing the binding afterwards turns every later label or animation update into a
        // no-op.
        binding?.lottieRedPacket?.cancelAnimation()
        RoomListenerRegistry.listeners.remove(this)
        RoomManager.liveRoomService.removeListener(this)
        binding = null
    }

    /**
     * 格式化文字时间
     */
    private fun formatTime(time: Int): String {
        // For example 125 seconds gives 02:05; minutes have no upper limit, so 6000 seconds gives
        // 100:00.
        val min = time / 60
        val sec = time % 60
        return "${if (min < 10) "0$min" else "$min"}:${if (sec < 10) "0$sec" else "$sec"}"
    }

    // 计时回调，在主线程刷新倒计时
    override fun onTick(time: Int) {
        // Does nothing once release has cleared the binding.
        binding?.lottieRedPacket?.post(PostLayoutRunnable(this, 3))
    }

    override fun onRoomInfoChanged(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomUpdated(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomStarted(iRoomInfo: RoomInfo2) {
    }

    override fun onRoomEnded() {
    }

    override fun onRoomReleased() {
        HahaLogUtil.d("红包View", "close")
        release()
    }

    override fun onRoomLeft(roomInfo: RoomInfo2) {
        HahaLogUtil.d("红包View", "leave")
        release()
    }

    override fun onRoomClosed(iRoomInfo: RoomInfo2) {
    }

    companion object {
        /** A second of the pendant's countdown, on the view's thread. */
        @JvmStatic
        fun tickCountdown(view: RedPacketView) = view.tickCountdown()
    }
}
