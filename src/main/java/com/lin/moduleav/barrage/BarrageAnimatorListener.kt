/*
 * Ties a barrage item's visibility and free state to its scroll animator: the view is shown when
 * scrolling starts, and hidden and marked free when it ends.
 */
package com.lin.moduleav.barrage

import android.animation.Animator
import android.view.View

/**
 * 动画开始时显示弹幕，结束时隐藏弹幕并标记为空闲
 */
class BarrageAnimatorListener(private val animatedView: BarrageItemView) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        animatedView.visibility = View.INVISIBLE
        // Marking the view free lets the manager's loop hand it the next queued message.
        BarrageItemView.markFree(animatedView)
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        animatedView.visibility = View.VISIBLE
    }
}
