package com.chat.module_chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageTimeHelper
import com.chat.module_chat.R
import com.chat.module_chat.viewholder.BaseMessageViewHolder
import com.chat.module_chat.viewholder.ImgMessageViewHolder
import com.chat.module_chat.viewholder.InvitationJoinFamilyViewHolder
import com.chat.module_chat.viewholder.InviteJoinAudioRoomViewHolder
import com.chat.module_chat.viewholder.InviteNobilityViewHolder
import com.chat.module_chat.viewholder.InvitePlayGameViewHolder
import com.chat.module_chat.viewholder.JoinFamilySuccessViewHolder
import com.chat.module_chat.viewholder.SoundMessageViewHolder
import com.chat.module_chat.viewholder.TxtMessageViewHolder
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.bean.ChatTypeBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The messages of a chat, the oldest first, each in the holder of its type; a message shows its time
 * when it is the first or comes ten minutes or more after the one before.
 */
class ChatMessageAdapter(
    val onUserClick: (String) -> Unit,
    val onItemLongClick: (ChatMessageBean, Int, View) -> Unit,
    /** roomId, type, roomSessionId, userId of a room invitation's join. */
    val onJoinRoom: (String, Int, String, String) -> Unit,
) : RecyclerView.Adapter<BaseMessageViewHolder>() {
    val data = ArrayList<ChatMessageBean>()

    override fun getItemViewType(position: Int) = data[position].itemType

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
        return when (viewType) {
            ChatTypeBean.IMG_MESSAGE -> ImgMessageViewHolder(view, this)
            ChatTypeBean.SOUND_MESSAGE -> SoundMessageViewHolder(view, this)
            ChatTypeBean.INVITE_JOIN_AUDIO_ROOM -> InviteJoinAudioRoomViewHolder(view, this)
            ChatTypeBean.INVITE_PLAY_GAME -> InvitePlayGameViewHolder(view, this)
            ChatTypeBean.INVITE_NOBILITY -> InviteNobilityViewHolder(view, this)
            ChatTypeBean.INVITATION_JOIN_FAMILY -> InvitationJoinFamilyViewHolder(view, this)
            ChatTypeBean.JOIN_FAMILY_SUCCESS -> JoinFamilySuccessViewHolder(view, this)
            else -> TxtMessageViewHolder(view, this)
        }
    }

    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        val item = data[position]
        val showTime = position == 0 ||
            MessageTimeHelper.instance!!.isTimeGapOver(item.v2TIMMessage, data[position - 1].v2TIMMessage)
        holder.bind(item, showTime)
    }

    /** The loaded messages, and after them those sent or received meanwhile. */
    fun setMessages(list: List<ChatMessageBean>) {
        val loaded = list.map { it.v2TIMMessage.msgID }.toSet()
        val meanwhile = data.filter { it.v2TIMMessage.msgID !in loaded }
        data.clear()
        data.addAll(list)
        data.addAll(meanwhile)
        notifyDataSetChanged()
    }

    /** A new message at the end, unless it is there already. */
    fun add(bean: ChatMessageBean) {
        if (bean.v2TIMMessage.msgID.isNotEmpty() && data.any { it.v2TIMMessage.msgID == bean.v2TIMMessage.msgID }) return
        data.add(bean)
        notifyItemInserted(data.size - 1)
    }

    fun changed(bean: ChatMessageBean) = notifyItemChanged(data.indexOf(bean))

    fun remove(bean: ChatMessageBean) {
        val position = data.indexOf(bean)
        if (position < 0) return
        data.removeAt(position)
        notifyItemRemoved(position)
        if (position < data.size) notifyItemChanged(position)
    }
}

/** A message's or a conversation's time, from its seconds. */
fun chatTime(seconds: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(seconds * 1000))
