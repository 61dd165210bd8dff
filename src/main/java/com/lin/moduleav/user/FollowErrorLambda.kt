/*
 * Handles follow failures: a message equal to the level-up string resource opens a dialog, and any
 * other message is shown as a toast.
 */
package com.lin.moduleav.user

import com.lin.baselib.toastMessage
import com.lin.moduleav.R

/**
 *
 * 关注失败的回调
 */
internal class FollowErrorLambda(private val fragment: UserCoverFragment) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        if ((p1 as Throwable).message == fragment.resources.getString(R.string.level_up_follow_more)) {
            fragment.showLevelUpDialog()
        } else {
            // p1 is already smart-cast to Throwable here; a null message shows as the text null.
            toastMessage(fragment, p1.message.toString())
        }
    }
}
