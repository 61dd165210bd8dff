package com.lin.moduleaudio.adpater

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.room.EmojiModel
import com.lin.baselib.loadImage
import com.lin.moduleaudio.R

/** The voice room's emoji to send. */
class EmojiAdapter : BaseQuickAdapter<EmojiModel, BaseViewHolder>(R.layout.item_emoji) {
    override fun convert(holder: BaseViewHolder, item: EmojiModel) {
        holder.getView<ImageView>(R.id.ivEmoji).loadImage(context, item.staticUrl)
        holder.setText(R.id.tvName, item.name)
    }
}
