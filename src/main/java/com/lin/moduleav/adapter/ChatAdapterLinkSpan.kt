/*
 * Marks a clickable link range in chat text, drawn underlined in the _ffdb43 colour; a tap
 * forwards to the adapter's link click listener and does nothing when that listener is null.
 */
package com.lin.moduleav.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lin.baselib.util.AppCache
import com.lin.moduleav.R

/**
 * 聊天链接跨度
 *
 * @property adapter 聊天适配器
 */
class ChatAdapterLinkSpan internal constructor(
    private val adapter: ChatAdapter
) : ClickableSpan() {
    /**
     * 更新绘制状态：带下划线并使用高亮颜色
     *
     * @param ds 要更新的文本画笔
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = ContextCompat.getColor(AppCache.context, R.color._ffdb43)
    }

    /**
     * On click
     * 当用户点击与此对象关联的范围时调用。
     *
     * @param widget 被点击的视图。
     */
    override fun onClick(widget: View) {
        // The listener is fetched at click time, so one set on the adapter after this span was
        // created still receives the tap.
        adapter.linkClickListener()?.invoke()
    }
}
