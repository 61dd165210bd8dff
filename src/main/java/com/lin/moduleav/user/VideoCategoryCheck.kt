/*
 * Starts video playback on the cover fragment only if a current room exists and its category is
 * VIDEO; otherwise does nothing.
 */
package com.lin.moduleav.user

import com.lin.libav.RoomCategory
import room.RoomManager

/**
 *
 * 验证当前房间是否为视频模式
 */
internal class VideoCategoryCheck(private val fragment: UserCoverFragment) :
    () -> Unit {

    override fun invoke() {
        if (RoomManager.instance.getCurrentRoom()?.roomCategory == RoomCategory.VIDEO) {
            fragment.playVideo()
        }
    }
}
