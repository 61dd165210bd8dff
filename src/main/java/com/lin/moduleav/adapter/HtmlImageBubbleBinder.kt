/*
 * Renders a bubble's escaped message plus one inline image into a SpannableString, stores it in
 * spanRef, and passes it to the adapter, with no color span. The text view is made transparent
 * over a shaped root background. A tap reports the root layout and the row's position to
 * rootPositionListener.
 */
package com.lin.moduleav.adapter

import android.text.Html
import android.text.SpannableString
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.ChatBubble
import com.lin.baselib.bean.IChatMsg
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.image.HtmlImageGetter
import com.lin.moduleav.R
import kotlin.jvm.internal.Ref

internal class HtmlImageBubbleBinder(
    private val bubble: ChatBubble,
    private val adapter: ChatAdapter,
    private val textView: TextView,
    private val spanRef: Ref.ObjectRef<SpannableString>,
    private val holder: BaseViewHolder,
    private val msg: IChatMsg,
    private val rootLayout: LinearLayoutCompat
) : (String) -> Unit {
    override fun invoke(fileName: String) {
        // Escaping keeps markup in the message as literal text. Only the appended img tag is
        // parsed, and its source is resolved by HtmlImageGetter.
        val buf = StringBuffer(Html.escapeHtml(bubble.showMessage) + " ")
        buf.append(" <img src='" + fileName).append("'> ")
        val htmlImage = HtmlImageGetter(ChatAdapter.context(adapter), textView, 18, ChatAdapter.imageCache(adapter))
        val spanned = Html.fromHtml(buf.toString(), htmlImage, null)
        spanRef.element = SpannableString(spanned)

        ChatAdapter.applyText(adapter, spanRef.element!!, holder, msg)

        // Zero is fully transparent, so the root layout's drawable forms the bubble.
        textView.setBackgroundColor(0)
        rootLayout.setBackgroundResource(R.drawable.shape_cc7d22ec_cc541bc1_all_18)
        doubleCheckClick(textView, RootPositionCallback(adapter, rootLayout, holder))
    }
}
