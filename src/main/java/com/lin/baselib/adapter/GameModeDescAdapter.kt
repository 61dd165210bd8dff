package com.lin.baselib.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.R

/** A game's rules, one line each. */
class GameModeDescAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_game_rule) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvGameRule, item)
    }
}
