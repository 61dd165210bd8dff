/*
 * Returns the x position of one edge of the header's follow view: the left edge when
 * whetherMirror() is true, otherwise the right edge.
 */
package com.lin.moduleav.user

import com.lin.baselib.util.AppCache
import com.lin.baselib.util.AppInfoUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.ScreenUtil
import com.lin.moduleav.RoomHeaderView

/**
 *
 * 关注视图的距离屏幕边界的距离
 */
internal class FollowMarginRtoLLambda(private val fragment: UserCoverFragment) :
    () -> Int {

    override fun invoke(): Int {
        val headerView = fragment.getHeaderView() as RoomHeaderView
        HahaLogUtil.d("obtainFollowViewMarginRtoL --${"left"}",headerView.binding.followView.left.toString())
        HahaLogUtil.d("obtainFollowViewMarginRtoL --${"right"}",headerView.binding.followView.right.toString())
        // The value logged under width is the screen width, not the view's width.
        HahaLogUtil.d("obtainFollowViewMarginRtoL --${"width"}",ScreenUtil.getScreenWidth(
            AppCache.getContext()).toString())
        // Both edges are in the parent view's coordinates, as View.left and View.right always are.
        return if (AppInfoUtil.whetherMirror()) {
            headerView.binding.followView.left
        } else {
            headerView.binding.followView.right
        }

    }
}
