/*
 * Lifts a user's mute in a room through the room service's unforbid call, then toasts the
 * localized unmute-success string through the room view model.
 */
package com.lin.moduleav.vm

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.AppCache
import com.lin.moduleav.R
import org.json.JSONObject

suspend fun unmuteUserSuspend(roomId: String, userId: String, roomVm: RoomVm) {
    var params = JSONObject().apply {
        put("roomId", roomId)
        put("userId", userId)
    }
    ServiceManager.roomService.unforbid(createRequestBody(params))
    // Reached only when unforbid returns without throwing, so the toast never shows on failure.
    roomVm.toastMessage(AppCache.getContext().getResources().getString(R.string.unmute_success))
}
