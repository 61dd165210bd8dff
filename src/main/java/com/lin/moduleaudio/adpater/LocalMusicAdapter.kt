package com.lin.moduleaudio.adpater

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.music.LocalMusicModel
import com.lin.moduleaudio.R

/** The device's songs, the searched text marked in their names; each adds to my music, or is there. */
class LocalMusicAdapter(data: MutableList<LocalMusicModel>) : BaseQuickAdapter<LocalMusicModel, BaseViewHolder>(R.layout.item_local_music, data) {
    private var keyword = ""

    init {
        addChildClickViewIds(R.id.tvAdd)
    }

    fun highlightKeyword(text: String) {
        keyword = text
    }

    /** Drawn again as the list now is. */
    fun refresh() = notifyDataSetChanged()

    override fun convert(holder: BaseViewHolder, item: LocalMusicModel) {
        val name = SpannableString(item.musicName)
        val at = if (keyword.isEmpty()) -1 else item.musicName.indexOf(keyword, ignoreCase = true)
        if (at >= 0) name.setSpan(ForegroundColorSpan(Color.parseColor("#9000FF")), at, at + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.setText(R.id.tvMusicName, name)
        holder.setText(R.id.tvAdd, if (item.inMyMusicList) R.string.added else R.string.add)
    }
}
