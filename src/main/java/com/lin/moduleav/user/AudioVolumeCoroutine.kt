/*
 * Rebuilds the shared list of speaking user ids from an engine volume callback and passes it to
 * the audio room manager, but only when a current room exists and its category is AUDIO.
 */
package com.lin.moduleav.user

import audioroom.AudioRoomManager
import com.lin.baselib.util.HahaLogUtil
import com.lin.libav.RoomCategory
import io.agora.rtc2.IRtcEngineEventHandler
import room.RoomManager

internal suspend fun audioVolumeCoroutine(
    activity: UserRoomActivity,
    speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?
) {
    RoomManager.instance.getCurrentRoom()?.let {
        if (it.roomCategory == RoomCategory.AUDIO) {
            // Cleared first so uids from earlier callbacks never linger; a null speakers array
            // leaves it empty.
            UserRoomActivity.getSpeakingUids(activity).clear()
            speakers?.forEach { audio ->
                HahaLogUtil.d("声音回调", audio.uid.toString())
                UserRoomActivity.getSpeakingUids(activity).add(audio.uid.toString())
            }
            AudioRoomManager.updateSpeakers(UserRoomActivity.getSpeakingUids(activity))
        }
    }
}
