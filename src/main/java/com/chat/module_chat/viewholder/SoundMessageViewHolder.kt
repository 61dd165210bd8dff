package com.chat.module_chat.viewholder

import android.view.View
import app.chat.click.SoundMessageLongClickListener
import app.chat.click.SoundPlayClickListener
import com.chat.module_chat.R
import com.chat.module_chat.adapter.ChatMessageAdapter
import com.lin.baselib.bean.ChatMessageBean
import kotlin.jvm.internal.Ref

class SoundMessageViewHolder(view: View, adapter: ChatMessageAdapter) : BaseMessageViewHolder(view, adapter) {
    override fun bind(item: ChatMessageBean, showTime: Boolean) {
        super.bind(item, showTime)
        binding.llSound.visibility = View.VISIBLE
        binding.ivSound.setImageResource(if (item.isSelf) R.drawable.chat_sound_me3 else R.drawable.chat_sound_others3)
        binding.tvDuration.text = itemView.context.getString(R.string.voice_duration, item.v2TIMMessage.soundElem.duration)
        // Another user's clip that this device hasn't played yet.
        binding.ivUnread.visibility = if (!item.isSelf && item.v2TIMMessage.localCustomInt == 0) View.VISIBLE else View.INVISIBLE
        val sound = Ref.ObjectRef<Any?>().apply { element = binding.ivSound }
        val unread = Ref.ObjectRef<Any?>().apply { element = binding.ivUnread }
        binding.llSound.setOnClickListener(SoundPlayClickListener(item, sound, unread))
        binding.llSound.setOnLongClickListener(SoundMessageLongClickListener(this, item))
        binding.ivAvatar.setOnClickListener { onAvatarClick(item) }
    }
}
