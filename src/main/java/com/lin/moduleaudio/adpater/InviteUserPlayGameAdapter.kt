package com.lin.moduleaudio.adpater

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.audioRoom.UserPlayGameBean
import com.lin.baselib.loadImage
import com.lin.moduleaudio.R

/** Users to invite (to the game, to a seat), each with its invite button. */
class InviteUserPlayGameAdapter : BaseQuickAdapter<UserPlayGameBean, BaseViewHolder>(R.layout.item_invite_user) {
    init {
        addChildClickViewIds(R.id.tvInvite)
    }

    override fun convert(holder: BaseViewHolder, item: UserPlayGameBean) {
        holder.getView<ImageView>(R.id.ivAvatar).loadImage(context, item.avatar.orEmpty())
        holder.setText(R.id.tvName, item.nickname)
        holder.setText(R.id.tvInvite, if (item.isInvited) R.string.invited else R.string.invite)
    }
}
