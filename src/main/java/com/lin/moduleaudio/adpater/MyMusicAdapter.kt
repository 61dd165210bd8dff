package com.lin.moduleaudio.adpater

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.music.LocalMusicModel
import com.lin.moduleaudio.R

/** My music: the chosen song in purple, the playing one marked. */
class MyMusicAdapter(data: MutableList<LocalMusicModel>) : BaseQuickAdapter<LocalMusicModel, BaseViewHolder>(R.layout.item_my_music, data) {
    override fun convert(holder: BaseViewHolder, item: LocalMusicModel) {
        holder.getView<TextView>(R.id.tvMusicName).apply {
            text = item.musicName
            setTextColor(if (item.musicSelect) Color.parseColor("#9000FF") else Color.parseColor("#333333"))
        }
        holder.setGone(R.id.tvPlaying, !item.musicPlay)
    }
}
