/*
 * Sends the user id as "uid" to remove a black-list entry, then posts the caller's row position to
 * removeBlackData.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal suspend fun RemoveBlackContinuation(id: String, viewModel: BlackListViewModel, position: Int) {
        val map = JSONObject()
        map.put("uid", id)
        ServiceManager.userService.blackRemove(map.createRequestBody())
        viewModel.removeBlackData.value = position
}
