/*
 * Fills each reward row of a check-in summary list with the reward's icon and description text,
 * and picks the image loader by looking at the icon URL.
 */
package com.lin.modulemain.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lin.baselib.bean.dailyin.DailyInCheckInModel
import com.lin.baselib.loadImage
import com.lin.baselib.loadWebpImage
import com.lin.modulemain.R

class UserCheckInShowAdapter(data: List<DailyInCheckInModel.DetailListBean>) : BaseQuickAdapter<DailyInCheckInModel.DetailListBean, BaseViewHolder>(R.layout.item_user_check_in_show,data.toMutableList()) {
    public override fun convert(holder: BaseViewHolder, item: DailyInCheckInModel.DetailListBean) {
        holder.getView<ImageView>(R.id.ivAward).apply {
            // Any URL that contains "webp" anywhere, not only as its extension, goes through the
            // WebP loader, and every other URL uses the plain loader.
            if (item.iconUrl.contains("webp"))
            loadWebpImage(context,item.iconUrl)
            else
            loadImage(context,item.iconUrl)
        }
        holder.setText(R.id.tvAward,item.desc)

    }
}
