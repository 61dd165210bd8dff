package com.lin.moduleuser.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.user.FansFollowListBean
import com.lin.baselib.loadImage
import com.lin.baselib.weight.CommonLevelView
import com.lin.moduleuser.R

/** The rows of the following and fans lists: the avatar opens the user's card, the icon follows or unfollows. */
class FansOrFollowAdapter : BaseQuickAdapter<FansFollowListBean, BaseViewHolder>(R.layout.item_fans_follow) {
    init {
        addChildClickViewIds(R.id.ivFansFollowPortrait, R.id.ivFollowStatu)
    }

    override fun convert(holder: BaseViewHolder, item: FansFollowListBean) {
        holder.getView<ImageView>(R.id.ivFansFollowPortrait).loadImage(context, item.avatar)
        holder.setText(R.id.tvFansFollowName, item.nickname)
        holder.getView<CommonLevelView>(R.id.tvFansFollowLevel).setLevel(item.level)
        holder.setImageResource(R.id.ivFollowStatu, if (item.followed == 0) R.mipmap.user_follow else R.mipmap.user_followed)
    }
}
