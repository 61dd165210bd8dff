package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.InvitationLongClickListener
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean
import app.chat.click.InvitationClickListener

class InvitationJoinFamilyViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        showInvitation(item, R.string.invite_join_family, "nickname")
        binding.clContent.setOnLongClickListener(InvitationLongClickListener(this, item, binding.clContent))
        binding.ivAvatar.setOnClickListener(InvitationClickListener(this, item, 0))
    }
}
