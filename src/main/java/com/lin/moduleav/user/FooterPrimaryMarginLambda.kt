/*
 * Computes a horizontal offset from the footer's primary anchor: its left edge minus dip2px(15f),
 * plus dip2px(44f) more unless whetherMirror() is true.
 */
package com.lin.moduleav.user

import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.moduleav.RoomFooterView

/**
 *
 * 底部视图距离屏幕边界的距离
 */
internal class FooterPrimaryMarginLambda(private val fragment: UserCoverFragment) :
    () -> Int {

    override fun invoke(): Int {
        return (fragment.getFooterView() as RoomFooterView).binding.bottomLayout.primaryAnchor.left - ScreenUtil.dip2px(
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
