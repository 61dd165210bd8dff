/*
 * Same offset as the primary anchor, taken from the secondary anchor: with left 200 and dip2px
 * values 45 and 132, it gives 287, or 155 when mirrored.
 */
package com.lin.moduleav.user

import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.moduleav.RoomFooterView

/**
 *
 * 底部视图距离屏幕边界的距离
 */
internal class FooterSecondaryMarginLambda(private val fragment: UserCoverFragment) :
    () -> Int {

    override fun invoke(): Int {
        return (fragment.getFooterView() as RoomFooterView).binding.bottomLayout.secondaryAnchor.left - ScreenUtil.dip2px(
            15f
        ) + if (AppInfoUtil.whetherMirror()) {
            0
        } else {
            ScreenUtil.dip2px(
                44f
            )
        }
    }
}
