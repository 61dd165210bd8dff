package com.lin.moduleav.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.audioRoom.net.MaiDetailVo
import com.lin.baselib.loadImage
import com.lin.moduleav.R

/** The seats beside the room's game: each user's avatar and name, with the wave and emoji over it. */
class AudioMaiDetailAdapter : BaseQuickAdapter<MaiDetailVo, BaseViewHolder>(R.layout.item_audio_mai_detail) {
    override fun convert(holder: BaseViewHolder, item: MaiDetailVo) {
        holder.getView<ImageView>(R.id.ivAvatar).loadImage(context, item.maiUserVo?.avatar.orEmpty())
        holder.setText(R.id.tvName, item.maiUserVo?.nickname ?: "${item.maiIndex}")
    }
}
