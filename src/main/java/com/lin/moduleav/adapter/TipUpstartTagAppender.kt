/*
 * Appends an image tag for the given source to a shared HTML buffer and counts it, only when the
 * message's tipIsUpstart flag is set.
 */
package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg
import kotlin.jvm.internal.Ref

internal class TipUpstartTagAppender(
    private val msg: IChatMsg,
    private val counter: Ref.IntRef,
    private val buffer: StringBuffer
) : (String) -> Unit {
    override fun invoke(it: String) {
        // When the flag is off, both the counter and the buffer stay unchanged.
        if (msg.tipIsUpstart) {
            counter.element++
            buffer.append(" <img src='" + it + "'>")
        }
    }
}
