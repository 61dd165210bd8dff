package com.lin.moduleav.pk

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.baselib.loadImage
import com.lin.moduleav.R

/** The live hosts that the host may invite to a PK: avatar, name and invite. */
class PKListAdapter : BaseQuickAdapter<PKLiverModel, BaseViewHolder>(R.layout.item_pk_liver) {
    init {
        addChildClickViewIds(R.id.tvPkInvite)
    }

    override fun convert(holder: BaseViewHolder, item: PKLiverModel) {
        holder.setText(R.id.tvPkName, item.nickname)
        if (item.avatar.isNotEmpty()) holder.getView<ImageView>(R.id.ivPkAvatar).loadImage(context, item.avatar)
    }
}
