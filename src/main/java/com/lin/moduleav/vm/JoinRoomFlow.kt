/*
 * Performs the server-side join chosen by room type, then applies the after-join info to gifts,
 * stats and the view model. Types 1 and 4 use the regular join endpoints with the stored unique
 * id. Types 5 and 7 use the audio endpoints with the room session id, and any other type returns
 * without calling the callback. The callback receives true only after every call has succeeded,
 * since a thrown exception skips the rest.
 */
package com.lin.moduleav.vm

import com.lin.baselib.bean.room.LiverRoomModel
import com.lin.baselib.bean.room.RoomAfterInfo
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.HahaLogUtil
import com.lin.moduleav.model.UserRoomModelImpl
import gift.DailyGiftHelper
import org.json.JSONObject
import room.RoomInfo2
import stats.StatsHolder

/**
 * Tells the server the room is being joined, according to its room type,
 * then loads the info needed after joining.
 */
internal suspend fun JoinRoomFlow(room: RoomInfo2, vm: RoomVm, addStatusCallback: (Boolean) -> Unit) {
        val roomModel: LiverRoomModel
        val roomAfterInfo: RoomAfterInfo
        when (room.roomType) {
            1, 4 -> {
                val jsonObject = JSONObject()
                jsonObject.put("roomId", room.roomId)
                jsonObject.put("uniqueId", StatsHolder.getUniqueId())

                roomModel = ServiceManager.roomService.joinRoom(createRequestBody(jsonObject))
                // The join time is stamped right after the join call returns, before reporting.
                StatsHolder.setJoinRoomTime(System.currentTimeMillis())
                HahaLogUtil.d("星期五","666666")
                if(!room.isRobot){  // robots are not reported
                    vm.reportEnterRoom(
                        StatsHolder.getUniqueId(),
                        System.currentTimeMillis() ,
                        room.liverCode.toInt(),
                        StatsHolder.getEnterSource()
                    )
                }


                // The same body, room id plus unique id, is sent again to fetch the after-join
                // info.
                roomAfterInfo = ServiceManager.roomService.joinRoomAfterInfo(
                    createRequestBody(jsonObject)
                )
            }

            5, 7 -> {
                val jsonObject = JSONObject()
                jsonObject.put("roomId", room.roomId)
                jsonObject.put("roomSessionId", room.roomSessionId)

                roomModel =
                    ServiceManager.roomService.joinAudioRoom(
                        createRequestBody(jsonObject)
                    )
                roomAfterInfo =
                    ServiceManager.roomService.joinAudioRoomAfter(
                        createRequestBody(jsonObject)
                    )
            }

            else -> return

        }
        DailyGiftHelper.handleDailyGift(roomAfterInfo.dailyGift)
        StatsHolder.setPopUp(roomAfterInfo.popUp)
        // The room must be a UserRoomModelImpl, or the cast on the next line throws before the
        // callback runs.
        vm.onRoomJoined(roomModel, roomAfterInfo)
        (room as UserRoomModelImpl).liverRoomModel = roomModel
        addStatusCallback.invoke(true)

}
