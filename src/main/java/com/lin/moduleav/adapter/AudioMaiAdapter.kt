package com.lin.moduleav.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.loadImage
import com.lin.moduleav.R

/** The avatars of the seats' users, in a row beside the room's game. */
class AudioMaiAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_audio_mai) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.ivAvatar).loadImage(context, item)
    }
}
