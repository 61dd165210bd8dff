package com.lin.moduleaudio.adpater

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.audioRoom.net.MaiDetailVo
import com.lin.baselib.weight.AvatarFrameView
import com.lin.moduleaudio.R
import app.elbezo.ScoreFormatter

/** The eight seats of a voice room: a seat's user, or its number, its lock, its invitation. */
class AudioUserWheatAdapter : BaseQuickAdapter<MaiDetailVo, BaseViewHolder>(R.layout.item_audio_seat) {
    init {
        addChildClickViewIds(R.id.ivAvatar, R.id.ivSeatState, R.id.tvStar)
    }

    override fun convert(holder: BaseViewHolder, item: MaiDetailVo) {
        val user = item.maiUserVo?.takeIf { item.userId != "-1" }
        holder.getView<AvatarFrameView>(R.id.ivAvatar).apply {
            visibility = if (user != null) View.VISIBLE else View.INVISIBLE
            if (user != null) setAvatarAndLevelAudio(user.avatar ?: "", 1, user.pictureFrameUrl ?: "", false)
        }
        holder.getView<ImageView>(R.id.ivSeatState).apply {
            visibility = if (user == null) View.VISIBLE else View.GONE
            setImageResource(if (item.maiStatus == 1) R.mipmap.ic_seat_lock else R.mipmap.ic_seat_empty)
            alpha = if (item.maiStatus == 2) 0.5f else 1f
        }
        holder.setText(R.id.tvName, user?.nickname ?: context.getString(R.string.seat_number, item.maiIndex))
        holder.setText(R.id.tvStar, if (user != null) ScoreFormatter.format(user.integralValue) else "")
        holder.setGone(R.id.ivMic, user == null || user.mikeStatus != 0)
    }

    /** The same list again (the seats' own, refilled) is drawn again too. */
    override fun setNewData(data: MutableList<MaiDetailVo>?) {
        if (data === this.data) notifyDataSetChanged() else super.setNewData(data)
    }
}
