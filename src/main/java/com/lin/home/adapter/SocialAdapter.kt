package com.lin.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.home.livehouse.SocialModel
import com.lin.baselib.loadImage
import com.lin.modulehome.R

/** The rooms of the explore tab's social list. */
class SocialAdapter : BaseQuickAdapter<SocialModel, BaseViewHolder>(R.layout.item_live_room) {
    override fun convert(holder: BaseViewHolder, item: SocialModel) {
        holder.getView<ImageView>(R.id.ivLiveCover).loadImage(context, item.liveCover)
        holder.setText(R.id.tvLiveName, item.nickname)
        holder.setText(R.id.tvLiveInfo, item.viewers.toString())
    }
}
