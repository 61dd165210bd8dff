package com.lin.baselib.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.R
import com.lin.baselib.bean.ShareModel

/** The ways to share, icon over name. */
class ShareAdapter(list: MutableList<ShareModel>) : BaseQuickAdapter<ShareModel, BaseViewHolder>(R.layout.item_share, list) {
    override fun convert(holder: BaseViewHolder, item: ShareModel) {
        holder.setImageResource(R.id.ivShareIcon, item.icon)
        holder.setText(R.id.tvShareName, item.name)
    }
}
