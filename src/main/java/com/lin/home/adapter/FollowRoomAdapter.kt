package com.lin.home.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.home.enum_.LiveTypeEnum
import com.lin.modulehome.R

/** The followed users' live rooms; a tapped item's view carries its room as the tag. */
class FollowRoomAdapter : LiveHouseAdapter(LiveTypeEnum.POPULAR) {
    override fun convert(holder: BaseViewHolder, item: LiveRoomBean) {
        holder.getView<android.view.View>(R.id.clLiveRoom).tag = item
        super.convert(holder, item)
    }
}
