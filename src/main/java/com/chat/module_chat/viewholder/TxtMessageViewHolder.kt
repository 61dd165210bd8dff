package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.MultiLongClickListener
import app.chat.click.TextMessageClickListener
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean
import kotlin.jvm.internal.Ref

class TxtMessageViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        binding.tvContent.visibility = View.VISIBLE
        binding.tvContent.text = item.v2TIMMessage.textElem?.text
        val content = Ref.ObjectRef<View>().apply { element = binding.tvContent }
        binding.tvContent.setOnLongClickListener(MultiLongClickListener(this, item, content, 1))
        binding.ivAvatar.setOnClickListener(TextMessageClickListener(this, item))
    }
}
