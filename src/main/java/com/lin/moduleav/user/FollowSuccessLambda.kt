/*
 * On a successful follow, shows a success toast and has the header view reload its follow state in
 * the fragment's lifecycle scope, so that work is cancelled with the fragment.
 */
package com.lin.moduleav.user

import androidx.lifecycle.lifecycleScope
import com.lin.baselib.toastMessage
import com.lin.moduleav.R
import com.lin.moduleav.RoomHeaderView

/**
 *
 * 关注成功的回调
 */
internal class FollowSuccessLambda(private val fragment: UserCoverFragment) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        toastMessage(fragment, R.string.add_follow_success)
        (fragment.getHeaderView() as RoomHeaderView).refreshFollowState(fragment.lifecycleScope)
    }
}
