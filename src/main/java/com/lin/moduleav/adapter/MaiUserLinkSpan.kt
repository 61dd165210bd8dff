/*
 * Styles a seat user's name as a link in the _ffdb43 colour without underline; a tap passes the
 * seat's maiUserId to the adapter's user click listener, if one is set.
 */
package com.lin.moduleav.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lin.baselib.bean.live.MaiBasicVoInfo
import com.lin.baselib.util.AppCache
import com.lin.moduleav.R

/**
 * 链接跨度
 *
 * @property adapter 适配器
 * @property info 麦位基本信息
 */
class MaiUserLinkSpan internal constructor(
    private val adapter: ChatAdapter,
    private val info: MaiBasicVoInfo
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(AppCache.context, R.color._ffdb43)
    }

    override fun onClick(widget: View) {
        // maiUserId is read from info when the tap happens, not when the span is built.
        adapter.userClickListener()?.invoke(info.maiUserId)
    }
}
