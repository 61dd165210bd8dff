/*
 * Decides how a viewer enters a room by asking the server's join check, then branches on the room
 * type it returns. Stats are reset and given the check's unique id before any branch runs, so the
 * join that follows works with the new id. Free rooms, and paid rooms already bought, become the
 * current room and are joined at once. Unpaid rooms defer that join to a pay callback, and unknown
 * types clear the current room. Exceptions from the check call are not caught here and reach the
 * caller.
 */
package com.lin.moduleav.vm

import com.lin.baselib.bean.room.LiverRoomModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.HahaLogUtil
import com.lin.libav.RoleCategory
import com.lin.moduleav.R
import com.lin.moduleav.model.UserRoomModelImpl
import room.RoomManager
import org.json.JSONObject
import room.RoomInfo2
import stats.StatsHolder

/**
 * Asks the server whether the room may be joined, then joins it according to its room type.
 */
internal suspend fun CheckJoinRoom(room: RoomInfo2, vm: RoomVm, category: RoleCategory,  addStatusCallback: (Boolean) -> Unit) {
        StatsHolder.reset()
        val jsonObject = JSONObject()
        jsonObject.put("roomId", room.roomId)
        // Spotlight types 1 and 2 also send their type and session id; other types send only the
        // room id.
        if (room is UserRoomModelImpl && (room.spotlightBean.type == 1 || room.spotlightBean.type == 2)) {
            jsonObject.put("type", room.spotlightBean.type)
            jsonObject.put("roomSessionId", room.spotlightBean.roomSessionId)
        }
        val model = ServiceManager.roomService.checkJoinRoom(createRequestBody(jsonObject))
        // Saved before the branch so that the join that follows can send and report this id.
        StatsHolder.setUniqueId(model.uniqueId)
        HahaLogUtil.d("星期五","dddddddd")
        when (model.roomType) {

            1 -> {
                if (room is UserRoomModelImpl) {
                    room.spotlightBean.roomType = 1
                }
                RoomManager.setCurrentRoom(room)
                vm.joinRoom(room, addStatusCallback)
            }
            4 -> {// paid room
                // Level rejection wins over payment: a rejected viewer gets a toast and the
                // current room is cleared even if the room was already paid for.
                if (model.isLevelReject() == 1) {
                    vm.toastMessage(R.string.low_level_not_watch)
                    RoomManager.clearCurrentRoom()

                } else if (model.isPaid() == 1) {
                    RoomManager.setCurrentRoom(room)
                    vm.joinRoom(room, addStatusCallback)

                } else {
                    if (room is UserRoomModelImpl) {
                        room.spotlightBean.roomTicket = model.roomTicket
                        room.spotlightBean.roomType = 4
                    }
                    // Until the pay action fires, the room is neither current nor joined; the
                    // dialog is skipped entirely when no pay dialog is set.
                    vm.setOnPaidAction {
                        RoomManager.setCurrentRoom(room)
                        vm.joinRoom(room, addStatusCallback)
                    }
                    vm.getShowPayDialog()?.invoke(
                        room.roomTicket,
                        room.roomId,
                        4,
                        room.liverCode
                    )
                }

            }

            5  ->{
                if (room is UserRoomModelImpl) {
                    room.spotlightBean.roomType = 5
                    val liverRoomModel = LiverRoomModel()
                    liverRoomModel.roomSessionId = model.roomSessionId
                    room.liverRoomModel = liverRoomModel
                    // Only a UserRoomModelImpl gets a session model and becomes current here;
                    // joinRoom is called for any room.
                    RoomManager.setCurrentRoom(room)
                }
                vm.joinRoom(room, addStatusCallback)
            }

            7 -> {
                if (room is UserRoomModelImpl) {
                    room.spotlightBean.roomType = 7
                    val liverRoomModel = LiverRoomModel()
                    liverRoomModel.roomSessionId = model.roomSessionId
                    room.liverRoomModel = liverRoomModel
                    RoomManager.setCurrentRoom(room)
                }
                vm.joinRoom(room, addStatusCallback)
            }

            else -> {
                vm.toastMessage("Please update to the newest version")
                RoomManager.clearCurrentRoom()
            }
        }

}
