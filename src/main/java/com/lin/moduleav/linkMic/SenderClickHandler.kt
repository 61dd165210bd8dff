/*
 * On click, passes the link-mic model's userId to senderCallback, and does nothing if any of them
 * is null.
 */
package com.lin.moduleav.linkMic

import android.view.View

/**
 * 连麦视图点击回调，回传发送者 id
 */
class SenderClickHandler(private val linkMicView: LinkMicView) : (View) -> Unit {
    override fun invoke(view: View) {
        linkMicView.linkMicModel?.userId?.let {
            linkMicView.senderCallback?.invoke(it)
        }
    }
}
