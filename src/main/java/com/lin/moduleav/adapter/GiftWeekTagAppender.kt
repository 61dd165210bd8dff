/*
 * Appends an image tag for the given source to a shared HTML buffer and counts it, but only when
 * the message's giftWeekIconShow flag is set.
 */
package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg
import kotlin.jvm.internal.Ref

internal class GiftWeekTagAppender(
    private val msg: IChatMsg,
    private val counter: Ref.IntRef,
    private val buffer: StringBuffer
) : (String) -> Unit {
    override fun invoke(it: String) {
        // When the flag is off, neither the counter nor the buffer changes.
        if (msg.giftWeekIconShow) {
            counter.element++
            buffer.append(" <img src='" + it + "'>")
        }
    }
}
