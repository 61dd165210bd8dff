package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.ImgMessageLongClickListener
import com.alibaba.android.arouter.launcher.ARouter
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.loadImage

class ImgMessageViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        binding.ivImage.visibility = View.VISIBLE
        binding.ivImage.loadImage(itemView.context, item.dataPath)
        // The picture screen, as ui.listener.ActionClickListener2 1 opens it once it is in the build.
        binding.ivImage.setOnClickListener {
            ARouter.getInstance().build("/chat/PhotoDetailActivity").withParcelable("chatMessageBean", item).navigation()
        }
        binding.ivImage.setOnLongClickListener(ImgMessageLongClickListener(this, item))
        binding.ivAvatar.setOnClickListener { onAvatarClick(item) }
    }
}
