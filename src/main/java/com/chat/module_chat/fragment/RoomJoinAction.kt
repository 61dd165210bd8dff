/*
 * Fetches live room info through the fragment's view model. The result goes to LiveRoomJoinAction
 * with the same type and session ID, bound to the fragment's lifecycle.
 */
package com.chat.module_chat.fragment

import com.lin.baselib.viewmodel.LifecycleCallback

/**
 * 获取房间信息后进入房间
 */
internal class RoomJoinAction(private val fragment: ChatFragment) : (String, Int, String, String) -> Unit {
    override operator fun invoke(roomId: String, type: Int, roomSessionId: String, userId: String) {
        fragment.conversationViewModel.getLiveRoomInfo(
            roomId, type, roomSessionId, userId,
            LifecycleCallback(fragment.lifecycle, LiveRoomJoinAction(type, roomSessionId))
        )
    }
}
