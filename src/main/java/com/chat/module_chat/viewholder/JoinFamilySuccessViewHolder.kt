package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.JoinFamilySuccessClickListener
import app.chat.click.JoinFamilySuccessLongClickListener
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean

class JoinFamilySuccessViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        showInvitation(item, R.string.join_family_success, "familyName")
        binding.clContent.setOnLongClickListener(JoinFamilySuccessLongClickListener(this, item, binding.clContent))
        binding.ivAvatar.setOnClickListener(JoinFamilySuccessClickListener(this, item))
    }
}
