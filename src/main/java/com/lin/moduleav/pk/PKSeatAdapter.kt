package com.lin.moduleav.pk

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.room.pk.PKProgressModel
import com.lin.baselib.loadImage
import com.lin.moduleav.R

/** A PK side's senders, the biggest first (the host's side, or the peer's), an MVP marked. */
class PKSeatAdapter(private val isHost: Boolean) : BaseQuickAdapter<PKProgressModel.PKSeat, BaseViewHolder>(R.layout.item_pk_seat) {
    override fun convert(holder: BaseViewHolder, item: PKProgressModel.PKSeat) {
        val avatar = holder.getView<ImageView>(R.id.ivSeatAvatar)
        if (item.isPlaceholder() || item.avatar.isNullOrEmpty()) {
            avatar.setImageResource(if (isHost) R.drawable.pk_seat_host else R.drawable.pk_seat_peer)
        } else {
            avatar.loadImage(context, item.avatar!!)
        }
        holder.getView<View>(R.id.tvSeatMvp).visibility = if (item.isMvp()) View.VISIBLE else View.GONE
    }
}
