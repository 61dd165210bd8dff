package com.lin.moduleav.liver

import audioroom.AudioRoomManager
import com.lin.libav.RoomCategory
import io.agora.rtc2.IRtcEngineEventHandler
import room.RoomManager

/** In audio rooms, collects the uids of the reported speakers and passes them on. */
internal fun LiverRoomActivity.updateAudioVolumes(volumeInfos: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?) {
    RoomManager.currentRoom()?.let { roomInfo ->
        if (roomInfo.roomCategory == RoomCategory.AUDIO) {
            // Cleared on every report so only the latest speakers are passed. Null infos pass an
            // empty list.
            speakerNames.clear()

            volumeInfos?.forEach {
                speakerNames.add(it.uid.toString())
            }
            AudioRoomManager.updateSpeakers(speakerNames)
        }
    }
}
