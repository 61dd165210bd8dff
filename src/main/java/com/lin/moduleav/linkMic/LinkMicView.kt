package com.lin.moduleav.linkMic

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import micstate.LinkMicStateHolder
import rtc.RtcController

/**
 * The link-mic seats over the room's video. The room tells it of each remote video; the seats
 * and their videos come with the link mic. In the host's room it holds the host's engine and
 * tells the room of an application and of its messages.
 */
class LinkMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var rtcController: RtcController? = null
    private var activity: Activity? = null
    private var onApplyLinkMic: (() -> Unit)? = null
    private var onMessage: ((String) -> Unit)? = null

    fun onFirstRemoteVideoFrame(uid: Int) {
    }

    fun onRemoteVideoStateChanged(uid: Int, reason: Int) {
    }

    fun setRtcController(controller: RtcController) {
        rtcController = controller
    }

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun setOnApplyLinkMicListener(listener: () -> Unit) {
        onApplyLinkMic = listener
    }

    fun setOnMessageListener(listener: (String) -> Unit) {
        onMessage = listener
    }

    /** A linked user's first frame (uid) came. */
    fun setLinkMicState(uid: Int) {
    }

    fun updateVolume(uid: Int, reason: Int) {
    }

    fun closeLinkMic() {
        LinkMicStateHolder.reset()
        reset()
    }

    /** No link any more: the seats empty. */
    fun reset() {
        removeAllViews()
    }
}
