/*
 * Sends the room and user ids to the server's blacklist endpoint and, once that suspending call
 * returns without throwing, shows a block-success toast through the given RoomVm.
 */
package com.lin.moduleav.vm

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.AppCache
import com.lin.moduleav.R
import org.json.JSONObject

internal suspend fun AddToBlacklist(roomId: String, userId: String, vm: RoomVm) {
    val json = JSONObject()
    json.put("roomId", roomId)
    json.put("userId", userId)
    ServiceManager.roomService.intoBlacklist(
        createRequestBody(json)
    )
    vm.toastMessage(
        AppCache.context.resources.getString(R.string.block_success)
    )
}
