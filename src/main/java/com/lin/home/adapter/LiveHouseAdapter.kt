package com.lin.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.loadImage
import com.lin.home.enum_.LiveTypeEnum
import com.lin.modulehome.R

/** The rooms of a home list: cover, anchor and viewers, or the new-star mark in the rookie list. */
open class LiveHouseAdapter(private val type: LiveTypeEnum) :
    BaseQuickAdapter<LiveRoomBean, BaseViewHolder>(R.layout.item_live_room) {

    init {
        addChildClickViewIds(R.id.clLiveRoom)
    }

    override fun convert(holder: BaseViewHolder, item: LiveRoomBean) {
        holder.getView<ImageView>(R.id.ivLiveCover).loadImage(context, item.liveCover)
        holder.setText(R.id.tvLiveName, item.nickname)
        holder.setText(R.id.tvLiveInfo, if (type == LiveTypeEnum.ROOKIE) context.getString(R.string.new_star) else item.viewers.toString())
    }
}
