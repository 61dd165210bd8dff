package com.lin.moduleuser.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.user.livecenter.ManagerModel
import com.lin.baselib.loadImage
import com.lin.moduleuser.R

/** The users of an anchor's manager or black list, each with its remove button. */
class BlackManageAdapter : BaseQuickAdapter<ManagerModel, BaseViewHolder>(R.layout.item_user_row) {
    init {
        addChildClickViewIds(R.id.tvUserRowAction)
    }

    override fun convert(holder: BaseViewHolder, item: ManagerModel) {
        holder.getView<ImageView>(R.id.ivUserRowAvatar).loadImage(context, item.avatar)
        holder.setText(R.id.tvUserRowName, item.nickname)
        holder.setText(R.id.tvUserRowAction, R.string.remove)
    }
}
