/*
 * Forwards remote video state changes to the link-mic view and logs them.
 */
package com.lin.moduleav.user

import com.lin.baselib.util.HahaLogUtil

/**
 *
 * 远端视频状态变更回调
 */
internal suspend fun remoteVideoStateCoroutine(
    activity: UserRoomActivity,
    uid: Int,
    state: Int,
    reason: Int
) {
    // Only uid and reason reach the view; state is logged but not forwarded.
    UserRoomActivity.getLinkMicView(activity)?.onRemoteVideoStateChanged(uid, reason)
    HahaLogUtil.d(
        "远端视频流状态变更",
        "uid--$uid" + "-----state--$state" + "--reason--$reason"
    )
}
