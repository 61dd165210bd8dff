package com.lin.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.home.livehouse.LanguageTagInfo
import com.lin.modulehome.R

/** The language tags; the chosen one shows selected. */
class LanguageAdapter : BaseQuickAdapter<LanguageTagInfo, BaseViewHolder>(R.layout.item_language_tag) {
    override fun convert(holder: BaseViewHolder, item: LanguageTagInfo) {
        holder.setText(R.id.tvLanguageTag, item.tagName)
        holder.getView<android.view.View>(R.id.tvLanguageTag).isSelected = item.choose
    }
}
