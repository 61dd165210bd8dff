/*
 * Sends a game invite for a user in the current room. Afterwards it publishes the game id as the
 * invite result and closes the loading dialog.
 */
package com.lin.moduleav.vm

import com.lin.baselib.createRequestBody
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject
import room.RoomManager

suspend fun gameInviteSuspend(userId: String, model: GameInviteViewModel, gameId: Int) {
    // Nothing to do when there is no current room
    val room = RoomManager.instance.currentRoom() ?: return
    var obj = JSONObject().apply {
        put("userId", userId)
        put("roomId", room.roomId)
    }
    ServiceManager.gameService.gameInvite(createRequestBody(obj))
    // The game id is not part of the request body. It is only written to inviteResult once the
    // request returns.
    model.inviteResult().value = gameId
    LoadingDialog.cancelLoadingDialog()
}
