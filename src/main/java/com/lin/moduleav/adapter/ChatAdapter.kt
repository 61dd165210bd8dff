package com.lin.moduleav.adapter

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.ChatBubble
import com.lin.baselib.bean.IChatMsg
import com.lin.baselib.bean.room.RoomChatMsg
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.CalculateUtil
import com.lin.baselib.util.image.HtmlImageGetter
import com.lin.moduleav.R
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The room's chat list: each row the sender's marks (the server's icons), the name (a tap opens the
 * user) and the text; a sender with a public chat bubble gets the bubble's row.
 */
class ChatAdapter : BaseQuickAdapter<IChatMsg, BaseViewHolder>(R.layout.item_room_chat) {
    private val imageCache = ArrayList<String>()
    var actionListener: (() -> Unit)? = null
    var messageListener: ((IChatMsg) -> Unit)? = null
    var rootPositionListener: ((LinearLayoutCompat, Int) -> Unit)? = null
    var rootSelectListener: ((LinearLayoutCompat, Int) -> Unit)? = null
    var rootTapListener: ((LinearLayoutCompat, Int) -> Unit)? = null
    private var linkClick: (() -> Unit)? = null
    private var messageClick: ((IChatMsg) -> Unit)? = null
    private var userClick: ((String) -> Unit)? = null

    fun linkClickListener() = linkClick
    fun messageClickListener() = messageClick
    fun userClickListener() = userClick

    fun setUserClickListener(listener: ((String) -> Unit)?) {
        userClick = listener
    }

    override fun convert(holder: BaseViewHolder, item: IChatMsg) {
        val textView = holder.getView<TextView>(R.id.tvContent)
        val root = holder.getView<LinearLayoutCompat>(R.id.llRoot)
        val msg = item as? RoomChatMsg ?: return
        root.setBackgroundResource(R.drawable.shape_99000000_all_16)
        val bubble = ConfigConstant.publicBubbleMap[msg.publicChatBubbleTag]?.let { File(ConfigConstant.publicBubblePath, it.name + ".png") }
        if (bubble != null && bubble.exists()) {
            HtmlImageBubbleBinder(ChatBubble("${msg.senderNick}: ${msg.content}"), this, textView, Ref.ObjectRef(), holder, item, root)
                .invoke(bubble.toURI().toString())
            return
        }
        val buffer = StringBuffer()
        val counter = Ref.IntRef()
        CalculateUtil.checkResourceKeyExit("dailyChargeUrl", UpstartImageAppender(item, counter, buffer))
            .checkResourceKeyExit("liveRoomManagerUrl", CurrentRoomAdminImageAppender(item, counter, buffer))
            .checkResourceKeyExit("proxyUrl", ProxyImageAppender(item, counter, buffer))
            .checkResourceKeyExit("operationProxyUrl", ProxyRoomImageAppender(item, counter, buffer))
            .checkResourceKeyExit("giftWeekUrl", GiftWeekImageAppender(item, counter, buffer))
        msg.nobleUrl.takeIf { it.isNotEmpty() }?.let(ImageTagAppender(counter, buffer))
        val badges = SpannableString(Html.fromHtml(buffer.toString(), HtmlImageGetter(context, textView, 18, imageCache), null))
        val name = "${msg.senderNick}: "
        val text = SpannableString(TextUtils.concat(badges, name, msg.content))
        text.setSpan(UserIdLinkSpan(this, item), badges.length, badges.length + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        applyText(this, text, holder, item)
    }

    companion object {
        @JvmStatic
        fun context(adapter: ChatAdapter): Context = adapter.context

        @JvmStatic
        fun imageCache(adapter: ChatAdapter) = adapter.imageCache

        /** The row's text, with its links live; a tap on the row reports the message. */
        @JvmStatic
        fun applyText(adapter: ChatAdapter, text: SpannableString, holder: BaseViewHolder, msg: IChatMsg) {
            val textView = holder.getView<TextView>(R.id.tvContent)
            textView.text = text
            textView.movementMethod = LinkMovementMethod.getInstance()
            doubleCheckClick(holder.itemView, MessageClickCallback(adapter, msg))
        }
    }
}
