/*
 * Reacts to the first remote video frame for a uid. It times room entry when the frame is the
 * liver's feed in a video room. It hides the cover or clears the container background, depending
 * on link-mic state. It then always hands the uid to the link-mic view. The first two checks are
 * independent, so one frame can trigger both.
 */
package com.lin.moduleav.user

import com.lin.baselib.util.HahaLogUtil
import com.lin.libav.RoomCategory
import stats.StatsHolder

internal suspend fun firstRemoteVideoFrameCoroutine(
    activity: UserRoomActivity,
    uid: Int
) {
    if (UserRoomActivity.getRoomCategory(activity) == RoomCategory.VIDEO && !UserRoomActivity.isLinkMic(activity)) {
        if (UserRoomActivity.getLiverUid(activity) == uid) {
            HahaLogUtil.d("逻辑顺序", "onFirstRemoteVideoFrame-$uid")
            // The first-frame time is stored before the report reads it back as its last argument;
            // the end time is a second clock read, so it can trail it slightly.
            StatsHolder.setFirstFrameTime(System.currentTimeMillis())
            UserRoomActivity.getRoomVm(activity)
                .reportEnterRoomTime(
                    StatsHolder.getStartTime(),
                    System.currentTimeMillis(), UserRoomActivity.getLiverUid(activity),
                    StatsHolder.getStageOneTime(),
                    StatsHolder.getStageTwoTime(),
                    StatsHolder.getStageThreeTime(),
                    StatsHolder.getFirstFrameTime()
                )
        }
    }
    if (UserRoomActivity.isCoverVisible(activity) && !UserRoomActivity.isLinkMic(activity)) {
        activity.getCoverImage()
            ?.startAnimation(
                UserRoomActivity.getCoverHideAnimation(activity)
            )
        // onCoverHidden runs right after startAnimation returns, without waiting for the animation
        // to finish.
        UserRoomActivity.onCoverHidden(activity)
    }
    if (UserRoomActivity.isLinkMic(activity)) {
        UserRoomActivity.getVideoContainer(activity)
            ?.setBackgroundResource(android.R.color.transparent)
    }
    // Runs for every uid, whatever the room category or link-mic state.
    UserRoomActivity.getLinkMicView(activity)?.onFirstRemoteVideoFrame(uid)
}
