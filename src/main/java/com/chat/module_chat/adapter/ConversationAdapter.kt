package com.chat.module_chat.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.module_chat.R
import com.lin.baselib.bean.chat.ConversationBean
import com.lin.baselib.loadImage
import com.tencent.imsdk.v2.V2TIMMessage

/** The conversation rows: avatar, name, the last message, its time and the unread count. */
class ConversationAdapter : BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.item_conversation) {
    override fun convert(holder: BaseViewHolder, item: ConversationBean) {
        val conversation = item.v2TIMConversation ?: return
        val last = conversation.lastMessage
        holder.getView<android.widget.ImageView>(R.id.iv_avatar).loadImage(context, conversation.faceUrl)
        holder.setText(R.id.tv_name, conversation.showName)
        holder.setText(R.id.tv_last_message, when (last.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> last.textElem.text
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> context.getString(R.string.chat_last_image)
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> context.getString(R.string.chat_last_voice)
            else -> context.getString(R.string.chat_last_invitation)
        })
        holder.setText(R.id.tv_time, chatTime(last.timestamp))
        holder.setText(R.id.tv_unread, conversation.unreadCount.toString())
        holder.getView<View>(R.id.tv_unread).visibility = if (conversation.unreadCount > 0) View.VISIBLE else View.GONE
    }
}
