/*
 * Renders a bubble's escaped message plus one inline image into a SpannableString, stores it in
 * spanRef, and passes it to the adapter. The text view is made transparent over a shaped root
 * background. A tap calls actionListener, which receives neither the layout nor the row position.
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

internal class HtmlImageBubbleBinderLarge(
    private val bubble: ChatBubble,
    private val adapter: ChatAdapter,
    private val textView: TextView,
    private val spanRef: Ref.ObjectRef<SpannableString>,
    private val holder: BaseViewHolder,
    private val msg: IChatMsg,
    private val rootLayout: LinearLayoutCompat
) : (String) -> Unit {
    override fun invoke(fileName: String) {
        val buf = StringBuffer(Html.escapeHtml(bubble.showMessage) + " ")
        buf.append(" <img src='" + fileName).append("'> ")
        // The image getter receives 36 here, where the smaller variant passes 18; the rest matches
        // it.
        val htmlImage = HtmlImageGetter(ChatAdapter.context(adapter), textView, 36, ChatAdapter.imageCache(adapter))
        val spanned = Html.fromHtml(buf.toString(), htmlImage, null)
        spanRef.element = SpannableString(spanned)

        ChatAdapter.applyText(adapter, spanRef.element!!, holder, msg)

        textView.setBackgroundColor(0)
        rootLayout.setBackgroundResource(R.drawable.shape_cc7d22ec_cc541bc1_all_18)
        // Unlike the other bubble binders, this tap carries no row data.
        doubleCheckClick(textView, ActionCallback(adapter))
    }
}
