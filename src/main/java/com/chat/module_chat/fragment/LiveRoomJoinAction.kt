/*
 * Receives the fetched room info and stamps it with the type and session ID. It then routes to the
 * live room screen with the room as the only list entry at position 0, and type 2 also asks to
 * join the room's game.
 */
package com.chat.module_chat.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.bean.home.livehouse.LiveRoomBean

/**
 * 跳转到直播房间
 */
internal class LiveRoomJoinAction(private val type: Int, private val roomSessionId: String) : (LiveRoomBean) -> Unit {
    override operator fun invoke(bean: LiveRoomBean) {
        bean.type = type
        bean.roomSessionId = roomSessionId
        val roomList = ArrayList<LiveRoomBean>()
        roomList.add(bean)

        //类型为2时进入房间游戏
        ARouter.getInstance().build("/live/userRoom")
            .withInt("position", 0)
            .withParcelableArrayList("room_list", roomList)
            .withBoolean("join_room_game", type == 2)
            .navigation()
    }
}
