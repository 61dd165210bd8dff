package com.lin.moduleav.vm

import android.app.Application
import com.lin.baselib.viewmodel.BaseVM
import micstate.LinkMicStateHolder

/** The room's link mic: a viewer's application, its state and its end. */
class LinkMicVm(application: Application) : BaseVM(application) {
    /** Applies to link mic; onFailed puts the link view back. */
    fun applyLinkMic(onFailed: () -> Unit) {
    }

    /** The linked user's state (a video frame came, the video stopped). */
    fun updateState(userCode: String, state: Int, type: Int) {
    }

    /** Ends the link mic, then onExited. */
    fun exitLinkMic(onExited: () -> Unit) {
        LinkMicStateHolder.reset()
        onExited()
    }
}
