/*
 * Records when the local user's own join to the channel succeeds in a video room without link mic,
 * and reports the entry timings gathered so far.
 */
package com.lin.moduleav.user

import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.libav.RoomCategory
import stats.StatsHolder

internal suspend fun joinChannelCoroutine(
    activity: UserRoomActivity,
    uid: Int
) {
    if (UserRoomActivity.getRoomCategory(activity) == RoomCategory.VIDEO && !UserRoomActivity.isLinkMic(activity)) {
        UserInfoManager
            .userInfo?.let {
                // Only the callback for the local user's own uid counts; with no user info,
                // nothing is recorded.
                if (it.userCode.toInt() == uid) {
                    HahaLogUtil.d("逻辑顺序", "加频道成功-$uid")
                    StatsHolder.setJoinChannelTime(System.currentTimeMillis())
                    // This is the same report as on the first remote frame, but with six arguments
                    // and no first-frame time.
                    UserRoomActivity.getRoomVm(activity).reportEnterRoomTime(
                        StatsHolder.getStartTime(),
                        System.currentTimeMillis(), UserRoomActivity.getLiverUid(activity),
                        StatsHolder.getStageOneTime(),
                        StatsHolder.getStageTwoTime(),
                        StatsHolder.getStageThreeTime()
                    )
                }
            }
    }
}
