package com.chat.module_chat.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.chat.module_chat.adapter.chatTime
import com.chat.module_chat.databinding.ItemChatMessageBinding
import com.lin.baselib.bean.BaseConMessageBean
import com.lin.baselib.bean.ChatMessageBean

/**
 * A message row: its time, the sender's avatar (on the right for the user's own), the content of
 * its type, and for the user's own its send state and whether the receiver has blocked them.
 */
abstract class BaseMessageViewHolder(view: View, protected val adapter: ChatMessageAdapter) : RecyclerView.ViewHolder(view) {
    val binding = ItemChatMessageBinding.bind(view)

    /** Told of a tap on another user's avatar, with that user's id. */
    fun userClickListener(): ((String) -> Unit)? = adapter.onUserClick

    /** Told of a long press on a message: the message, its position and the view to show the menu at. */
    fun itemLongClickListener(): ((ChatMessageBean, Int, View) -> Unit)? = adapter.onItemLongClick

    open fun bind(item: ChatMessageBean, showTime: Boolean) {
        binding.tvTime.visibility = if (showTime) View.VISIBLE else View.GONE
        binding.tvTime.text = chatTime(item.lastMessageTime)
        binding.llRow.layoutDirection = if (item.isSelf) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        binding.pbSending.visibility = if (item.sendMessageState == BaseConMessageBean.STATE_SENDING) View.VISIBLE else View.GONE
        binding.ivFailed.visibility = if (item.sendMessageState == BaseConMessageBean.STATE_FAILED) View.VISIBLE else View.GONE
        binding.tvInBlock.visibility = if (item.isInBlock) View.VISIBLE else View.GONE
        for (content in listOf(binding.tvContent, binding.ivImage, binding.llSound, binding.tvJoin)) content.visibility = View.GONE
    }

    /** The avatar's tap where its click class isn't in the build yet: another user's id to the listener. */
    protected fun onAvatarClick(item: ChatMessageBean) {
        val message = item.v2TIMMessage
        if (message != null && !message.isSelf) userClickListener()?.invoke(message.userID)
    }

    /** An invitation's text: the string with the custom data's field. */
    protected fun showInvitation(item: ChatMessageBean, text: Int, field: String) {
        val data = item.customData.getAsJsonObject("data")
        binding.tvContent.visibility = View.VISIBLE
        binding.tvContent.text = itemView.context.getString(text, data?.get(field)?.asString.orEmpty())
    }

    /** A room invitation's join button: the room of the custom data, joined with the type. */
    protected fun showJoin(item: ChatMessageBean, type: Int) {
        val data = item.customData.getAsJsonObject("data")
        binding.tvJoin.visibility = View.VISIBLE
        binding.tvJoin.setOnClickListener {
            val roomId = data?.get("roomId")?.asString ?: return@setOnClickListener
            adapter.onJoinRoom(roomId, type, data?.get("roomSessionId")?.asString.orEmpty(), data?.get("userId")?.asString.orEmpty())
        }
    }
}
