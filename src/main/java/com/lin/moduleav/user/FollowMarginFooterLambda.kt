/*
 * Returns a horizontal offset for placing a follow view against the footer, derived from the
 * follow anchor's left edge, after logging the anchor's left, right and width.
 */
package com.lin.moduleav.user

import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.moduleav.RoomFooterView

/**
 *
 * 底部关注视图距离屏幕边界的距离
 */
internal class FollowMarginFooterLambda(private val fragment: UserCoverFragment) :
    () -> Int {

    override fun invoke(): Int {
        val footerView = fragment.getFooterView() as RoomFooterView
        HahaLogUtil.d("obtainFollowViewMarginRtoL距离 -- ${"left"}",footerView.binding.bottomLayout.followAnchor.left.toString())
        HahaLogUtil.d("obtainFollowViewMarginRtoL距离 -- ${"right"}",footerView.binding.bottomLayout.followAnchor.right.toString())
        HahaLogUtil.d("obtainFollowViewMarginRtoL距离 -- ${"width"}",footerView.binding.bottomLayout.followAnchor.width.toString())
        // Example: left 300, dip2px(15f) 45 and dip2px(44f) 132 give 300 - 45 + 132 = 387
        // normally, and 255 when whetherMirror() is true.
        return footerView.binding.bottomLayout.followAnchor.left - ScreenUtil.dip2px(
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
