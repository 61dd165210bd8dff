/*
 * Error callback for joining a room: a HahaException with code 10028 becomes stop-live info, and
 * every other exception fails the join. A failure toasts the message, reports false to the status
 * listener and clears the current room.
 */
package com.lin.moduleav.vm

import com.lin.baselib.bean.room.LiverStopLiveModel
import com.lin.moduleav.model.UserRoomModelImpl
import room.RoomManager
import room.RoomInfo2

internal class LiveStopErrorHandler (
    private val room: RoomInfo2,
    private val vm: RoomVm,
    private val addStatusListener: (Boolean) -> Unit
) : (Exception) -> Unit {

    override fun invoke(it: Exception) {
        if (it is com.lin.baselib.retrofit.HahaException) {
            // code 10028: publish the liver's stop-live info instead of failing
            if (it.code == 10028) {
                // Built from the room's spotlight fields, so the room must be a UserRoomModelImpl;
                // in this case the listener is not called and the current room is kept.
                val model = LiverStopLiveModel()
                model.avatar = (room as UserRoomModelImpl).spotlightBean.avatar
                model.nickname = (room as UserRoomModelImpl).spotlightBean.nickname
                model.userCode = (room as UserRoomModelImpl).spotlightBean.userCode
                model.userId = (room as UserRoomModelImpl).spotlightBean.userId
                model.roomId = (room as UserRoomModelImpl).spotlightBean.roomId
                vm.getLiverStopLive().value = model
            } else {
                vm.toastMessage(it.message)
                addStatusListener(false)
                RoomManager.clearCurrentRoom()
            }
        } else {
            vm.toastMessage(it.message)
            addStatusListener(false)
            RoomManager.clearCurrentRoom()
        }
    }
}
