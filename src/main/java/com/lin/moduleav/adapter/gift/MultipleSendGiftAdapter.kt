package com.lin.moduleav.adapter.gift

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.gift.GiftRecipientModel
import com.lin.baselib.loadImage
import com.lin.moduleav.R
import de.hdodenhof.circleimageview.CircleImageView

/** The gift panel's recipients; a chosen one has a ringed picture. */
class MultipleSendGiftAdapter(data: MutableList<GiftRecipientModel>) :
    BaseQuickAdapter<GiftRecipientModel, BaseViewHolder>(R.layout.item_multiple_send_gift, data) {

    override fun convert(holder: BaseViewHolder, item: GiftRecipientModel) {
        holder.setText(R.id.tvRecipientName, item.giftRecipientName.orEmpty())
        val head = holder.getView<CircleImageView>(R.id.ivRecipientHead)
        head.borderWidth = if (item.recipientInfo?.recipientSelected == true) 4 else 0
        item.giftRecipientPortraitAddress?.takeIf { it.isNotEmpty() }?.let { head.loadImage(context, it) }
    }
}
