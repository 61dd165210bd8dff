/*
 * Tells the game service that a full-screen game in a room has closed, then notifies
 * AudioRoomManager.
 */
package com.lin.moduleav.vm

import audioroom.AudioRoomManager
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

suspend fun fullScreenGameCloseSuspend(roomId: String, gameCode: String, gameType: Int) {
    var obj = JSONObject().apply {
        put("roomId", roomId)
        put("gameCode", gameCode)
        put("gameType", gameType)
    }
    ServiceManager.gameService.fullScreenGameClose(createRequestBody(obj))
    // Runs only after the close request returns without throwing.
    AudioRoomManager.onFullScreenGameClosed()
}
