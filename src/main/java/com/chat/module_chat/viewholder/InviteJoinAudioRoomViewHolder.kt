package com.chat.module_chat.viewholder

import android.view.View
import app.callbacks.ItemClickHandler
import app.chat.click.MultiLongClickListener
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean

class InviteJoinAudioRoomViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        showInvitation(item, R.string.invite_audio_room, "nickname")
        showJoin(item, 1)
        binding.clContent.setOnLongClickListener(MultiLongClickListener(this, item, binding.clContent, 0))
        binding.ivAvatar.setOnClickListener(ItemClickHandler(this, item, 1))
    }
}
