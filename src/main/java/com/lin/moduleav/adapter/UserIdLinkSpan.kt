package com.lin.moduleav.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lin.baselib.bean.IChatMsg
import com.lin.baselib.util.AppCache
import com.lin.moduleav.R

/**
 * 用户 ID 链接跨度
 *
 * @property adapter 聊天适配器
 * @property message 消息发送对象
 */
class UserIdLinkSpan internal constructor(
    private val adapter: ChatAdapter,
    private val message: IChatMsg
) : ClickableSpan() {

    /**
     * 更新绘制状态：无下划线并使用高亮颜色
     *
     * @param ds 要更新的文本画笔
     */
    override fun updateDrawState(ds: TextPaint) {
        // No underline, unlike ChatAdapterLinkSpan, so only the _ffdb43 colour marks this span.
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(AppCache.context, R.color._ffdb43)
    }

    /**
     * 点击时回调发送者 ID
     *
     * @param widget 被点击的视图
     */
    override fun onClick(widget: View) {
        // Passes the sender id taken from the wrapped message. Nothing happens when no user click
        // listener is set.
        adapter.userClickListener()?.invoke(message.iMsgSendId)
    }
}
