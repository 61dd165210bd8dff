package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.InvitePlayGameClickListener
import app.chat.click.InvitePlayGameLongClickListener
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean

class InvitePlayGameViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        showInvitation(item, R.string.invite_play_game, "nickname")
        showJoin(item, 2)
        binding.clContent.setOnLongClickListener(InvitePlayGameLongClickListener(this, item, binding.clContent))
        binding.ivAvatar.setOnClickListener(InvitePlayGameClickListener(this, item))
    }
}
