/*
 * On click, passes the message captured at construction to the adapter's messageListener; the
 * clicked view is not used.
 */
package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg

internal class MessageClickCallback(
    private val adapter: ChatAdapter,
    private val msg: IChatMsg
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        adapter.messageListener?.invoke(msg)
    }
}
