package com.chat.module_chat.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.module_chat.R
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.loadImage

/** The users who followed me: avatar, nickname and level. */
class NewFollowsAdapter : BaseQuickAdapter<OtherUserInformationBean, BaseViewHolder>(R.layout.item_new_follow) {
    override fun convert(holder: BaseViewHolder, item: OtherUserInformationBean) {
        holder.getView<ImageView>(R.id.iv_avatar).loadImage(context, item.avatar.orEmpty())
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_level, context.getString(R.string.level_format, item.level))
    }
}
