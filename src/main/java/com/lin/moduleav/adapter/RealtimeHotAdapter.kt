package com.lin.moduleav.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.room.RealtimeHotInfo
import com.lin.baselib.loadImage
import com.lin.baselib.util.CalculateUtil
import com.lin.moduleav.R

/** The hot rank's users from the fourth on: place, avatar, name and hot value. */
class RealtimeHotAdapter : BaseQuickAdapter<RealtimeHotInfo, BaseViewHolder>(R.layout.item_realtime_hot) {
    init {
        addChildClickViewIds(R.id.ivHotAvatar)
    }

    override fun convert(holder: BaseViewHolder, item: RealtimeHotInfo) {
        holder.setText(R.id.tvHotPlace, (holder.bindingAdapterPosition - headerLayoutCount + 4).toString())
        holder.setText(R.id.tvHotName, item.nickname)
        holder.setText(R.id.tvHotValue, CalculateUtil.formatHotValue(item.hotValue))
        if (item.avatar.isNotEmpty()) holder.getView<ImageView>(R.id.ivHotAvatar).loadImage(context, item.avatar)
    }
}
