package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.InviteNobilityClickListener
import app.chat.click.InviteNobilityLongClickListener
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean

class InviteNobilityViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        showInvitation(item, R.string.invite_nobility, "nickname")
        binding.clContent.setOnLongClickListener(InviteNobilityLongClickListener(this, item, binding.clContent))
        binding.ivAvatar.setOnClickListener(InviteNobilityClickListener(this, item))
    }
}
