package com.lin.moduleav.liver

import android.view.View

/** The network test: the room probes the network and toasts its quality. */
internal class NetCheckClick(private val fragment: PrepareFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.startCallback?.invoke()
    }
}

/** The camera turns to the other side. */
internal class SwitchCameraClick(private val fragment: PrepareFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        (fragment.activity as? LiverRoomActivity)?.rtcController?.switchCamera()
    }
}

internal class VideoLiveClick(private val fragment: PrepareFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.switchLiveType(true)
    }
}

internal class VoiceLiveClick(private val fragment: PrepareFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.switchLiveType(false)
    }
}

/** The voice live's hint goes away. */
internal object RightClickAction : (View) -> Unit {
    override fun invoke(view: View) {
        (view.parent as View).visibility = View.GONE
    }
}
