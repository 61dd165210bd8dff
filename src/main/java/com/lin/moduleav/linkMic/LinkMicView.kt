package com.lin.moduleav.linkMic

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The link-mic seats over the room's video. The room tells it of each remote video; the seats
 * and their videos come with the link mic.
 */
class LinkMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun onFirstRemoteVideoFrame(uid: Int) {
    }

    fun onRemoteVideoStateChanged(uid: Int, reason: Int) {
    }
}
