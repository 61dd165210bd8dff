/*
 * Animator listener that tells the room activity when an animation finishes; start, cancel and
 * repeat do nothing.
 */
package com.lin.moduleav.user

import android.animation.Animator

/**
 *
 * 动画结束时通知直播间
 */
public class UserRoomAnimatorListener(
    private val activity: UserRoomActivity
) : Animator.AnimatorListener {

    public override fun onAnimationStart(animation: Animator) {
    }

    public override fun onAnimationEnd(animation: Animator) {
        // Android also calls this after a cancel, so the activity is notified either way.
        UserRoomActivity.handleAnimatorEnd(activity)
    }

    public override fun onAnimationCancel(animation: Animator) {
    }

    public override fun onAnimationRepeat(animation: Animator) {
    }
}
