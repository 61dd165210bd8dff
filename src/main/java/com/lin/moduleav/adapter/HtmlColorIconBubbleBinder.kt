/*
 * Renders a bubble's escaped message plus one inline image into a SpannableString, stores it in
 * spanRef, and passes it to the adapter. It then colors the message text and wires a tap to
 * rootSelectListener, which receives the row's root layout and position.
 */
package com.lin.moduleav.adapter

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.ChatBubble
import com.lin.baselib.bean.IChatMsg
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.image.HtmlImageGetter
import com.lin.moduleav.R
import kotlin.jvm.internal.Ref

internal class HtmlColorIconBubbleBinder(
    private val bubble: ChatBubble,
    private val adapter: ChatAdapter,
    private val textView: TextView,
    private val spanRef: Ref.ObjectRef<SpannableString>,
    private val holder: BaseViewHolder,
    private val msg: IChatMsg,
    private val iconHolder: BaseViewHolder,
    private val rootLayout: LinearLayoutCompat
) : (String) -> Unit {
    override fun invoke(fileName: String) {
        // Escaping keeps markup in the message from being parsed. For "Hi" and "a.png" the HTML is
        // "Hi  <img src='a.png'> ". fromHtml turns entities back into single characters, so the
        // color span below covers 0 to 2.
        val buf = StringBuffer(Html.escapeHtml(bubble.showMessage) + " ")
        buf.append(" <img src='" + fileName).append("'> ")
        val htmlImage = HtmlImageGetter(ChatAdapter.context(adapter), textView, 18, ChatAdapter.imageCache(adapter))
        val spanned = Html.fromHtml(buf.toString(), htmlImage, null)
        spanRef.element = SpannableString(spanned)

        ChatAdapter.applyText(adapter, spanRef.element!!, holder, msg)
        spanRef.element!!.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(iconHolder.itemView.context, R.color._6d1bff)),
            0,
            bubble.showMessage.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Zero is a fully transparent color, so the root layout's drawable shows through as the
        // bubble.
        textView.setBackgroundColor(0)
        rootLayout.setBackgroundResource(R.drawable.shape_white_all_18)
        // The position is read from the holder when the tap happens, not when this binding runs.
        doubleCheckClick(textView, RootSelectCallback(adapter, rootLayout, holder))
    }
}
