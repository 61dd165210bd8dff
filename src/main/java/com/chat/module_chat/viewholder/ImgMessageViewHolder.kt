package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.ImgMessageLongClickListener
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.loadImage
import ui.listener.ActionClickListener2

class ImgMessageViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        binding.ivImage.visibility = View.VISIBLE
        binding.ivImage.loadImage(itemView.context, item.dataPath)
        binding.ivImage.setOnClickListener(ActionClickListener2(item, 1))
        binding.ivImage.setOnLongClickListener(ImgMessageLongClickListener(this, item))
        binding.ivAvatar.setOnClickListener { onAvatarClick(item) }
    }
}
