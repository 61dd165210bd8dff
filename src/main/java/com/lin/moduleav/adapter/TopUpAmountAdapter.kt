/*
 * Binds each wallet product to an item_amount row, setting title and price text, then choosing
 * text colours and the selection image from the item's isSelect flag.
 */
package com.lin.moduleav.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.user.WalletInfo
import com.lin.moduleav.R

class TopUpAmountAdapter(data: MutableList<WalletInfo.ProductsBean>) : BaseQuickAdapter<WalletInfo.ProductsBean, BaseViewHolder>(
    R.layout.item_amount,
    data
) {
    /**
     * Selected rows get white and others _9a9a9a; both text views use this same colour.
     */
    private fun pickTextColor(isSelect: Boolean): Int {
        val originColor: Int
        if (isSelect) {
            originColor = context.resources.getColor(R.color.white)
        } else {
            originColor = context.resources.getColor(R.color._9a9a9a)
        }
        return originColor
    }

    override fun convert(helper: BaseViewHolder, item: WalletInfo.ProductsBean) {
        helper.setText(R.id.tvAmount, item.title)
        helper.setText(R.id.tvTopUpPrice, item.price.toString())
        helper.setTextColor(R.id.tvAmount, pickTextColor(item.isSelect))
        helper.setTextColor(R.id.tvTopUpPrice,pickTextColor( item.isSelect))
        // Selected rows show the 6d1bff_c22aff shape and others the white shape; a change to
        // isSelect appears only after the row is bound again.
        helper.setImageResource(
            R.id.imgSelect,
            if (item.isSelect) R.drawable.shape_6d1bff_c22aff_all_4_angle0 else R.drawable.shape_white_all_4
        )

    }
}
