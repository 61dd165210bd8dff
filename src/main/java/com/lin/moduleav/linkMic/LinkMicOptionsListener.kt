/*
 * A sure click runs the LinkMicView's sureCallback if one is set, and a normal click does nothing.
 */
package com.lin.moduleav.linkMic

import com.lin.baselib.listener.OptionsClickListener

/**
 * 确认关闭连麦回调
 */
class LinkMicOptionsListener(private val linkMicView: LinkMicView): OptionsClickListener {
    override fun normalClick(content: String) {
    }

    override fun sureClick(content: String) {
        // 确认

        linkMicView.sureCallback?.invoke()
    }
}
