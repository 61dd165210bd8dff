/*
 * Click handler that ignores the view and passes the message captured at construction to
 * messageListener, if set.
 */
package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg

internal class MessageCallback(
    private val adapter: ChatAdapter,
    private val msg: IChatMsg
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        adapter.messageListener?.invoke(msg)
    }
}
