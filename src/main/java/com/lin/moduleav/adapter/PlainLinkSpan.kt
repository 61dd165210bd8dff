/*
 * Draws a text range in the _a2d5ff colour without underline; onClick is empty, so a tap on this
 * span triggers no action.
 */
package com.lin.moduleav.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lin.baselib.util.AppCache
import com.lin.moduleav.R

/**
 * 纯链接跨度
 */
class PlainLinkSpan internal constructor() : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(AppCache.context, R.color._a2d5ff)
    }

    override fun onClick(widget: View) {

    }
}
