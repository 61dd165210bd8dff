package com.lin.moduleuser.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.user.BlackListBean
import com.lin.baselib.bean.user.RoomBlackListBean
import com.lin.baselib.loadImage
import com.lin.moduleuser.R

/** The users that I blocked, each with its remove button. */
class BlackListAdapter : BaseQuickAdapter<BlackListBean, BaseViewHolder>(R.layout.item_user_row) {
    init {
        addChildClickViewIds(R.id.tvUserRowAction)
    }

    override fun convert(holder: BaseViewHolder, item: BlackListBean) {
        holder.getView<ImageView>(R.id.ivUserRowAvatar).loadImage(context, item.avatar)
        holder.setText(R.id.tvUserRowName, item.nickname)
        holder.setText(R.id.tvUserRowAction, R.string.remove)
    }
}

/** The rooms that I blocked, by their anchors, each with its remove button. */
class RoomBlackListAdapter : BaseQuickAdapter<RoomBlackListBean, BaseViewHolder>(R.layout.item_user_row) {
    init {
        addChildClickViewIds(R.id.tvUserRowAction)
    }

    override fun convert(holder: BaseViewHolder, item: RoomBlackListBean) {
        holder.getView<ImageView>(R.id.ivUserRowAvatar).loadImage(context, item.avatar)
        holder.setText(R.id.tvUserRowName, item.nickname)
        holder.setText(R.id.tvUserRowAction, R.string.remove)
    }
}
