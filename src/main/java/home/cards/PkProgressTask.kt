/*
 * Sizes the inviter's PK energy bar from both sides' progress. The space left after removing two
 * 66dp offsets from the container width is split by the inviter's share of the total, and one
 * offset is then added back. The result is written into the bar's layout params.
 */
package home.cards

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.lin.baselib.bean.home.livehouse.PkRoomModel
import com.lin.baselib.util.ViewUtil
import com.lin.modulehome.R

class PkProgressTask(
    val helper: BaseViewHolder,
    val item: PkRoomModel,
    val container: ShapeableImageView
) : Runnable {

    override fun run() {
        val offset = ViewUtil.dip2px(66F)
        val tvProgress = helper.getView<ShapeableImageView>(R.id.ivPkInviterEnergyValue)
        val params = tvProgress.layoutParams

        // 按双方 PK 进度比例计算邀请方能量条宽度
        val width = if ((item.pkInviter?.pkProgress ?: 0) == (item.pkReceiver?.pkProgress ?: 0)) {
            (container.width - offset * 2) / 2
        } else if (item.pkInviter?.pkProgress?:0 != 0 && item.pkReceiver?.pkProgress?:0 == 0) {
            (container.width - offset * 2)
        } else {
            // With inviter 30 and receiver 10, the ratio is 0.75, so 0.75 of the available width
            // is used. If the inviter is 0 and the receiver is not, the ratio is 0, and the bar is
            // left at one offset.
            val upRatio = (item.pkInviter?.pkProgress ?: 0).toFloat() / ((item.pkInviter?.pkProgress
                ?: 0) + (item.pkReceiver?.pkProgress ?: 0))
            (upRatio * (container.width - offset * 2)).toInt()
        }
        // Adding one offset back means the bar is never narrower than that offset.
        params.width = width + offset
        tvProgress.layoutParams = params
    }
}
