package com.lin.baselib.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.R
import com.lin.baselib.bean.game.Detail

/** A game's modes; the chosen one shows selected. */
class FullScreenGameModeAdapter(list: MutableList<Detail>) :
    BaseQuickAdapter<Detail, BaseViewHolder>(R.layout.item_game_mode, list) {

    override fun convert(holder: BaseViewHolder, item: Detail) {
        holder.setText(R.id.tvGameMode, item.name)
        holder.getView<android.view.View>(R.id.tvGameMode).isSelected = item.modeSelect
    }
}
