/*
 * Singleton callback that posts a null event on the live_list_refresh channel, then closes the
 * current room.
 */
package com.lin.moduleav.user

import com.jeremyliao.liveeventbus.LiveEventBus
import room.RoomManager

/**
 *
 * 通知刷新直播列表
 */
internal object RefreshRoomAction :
    () -> Unit {

    override fun invoke() {
        LiveEventBus.get<Any>("live_list_refresh").post(null)
        RoomManager.instance.closeRoom()
    }
}
