/*
 * Loads one page of the room black list into roomBlackListData, sharing the lastSequence cursor
 * field with the user black-list loader.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal suspend fun FetchRoomBlackListContinuation(is_prefresh: Int, viewModel: BlackListViewModel) {
        // Passing 0 restarts from cursor "0"; any other value continues from the stored cursor.
        if (is_prefresh == 0) {
                viewModel.lastSequence = "0"
            }
            val map = JSONObject()
            map.put("lastSequence", viewModel.lastSequence)
            val beanRBs = ServiceManager.userService.blackRoomList(map.createRequestBody())
            if (beanRBs.isNotEmpty()) viewModel.lastSequence = beanRBs[beanRBs.size - 1].lastSequence.toString()
            viewModel.roomBlackListData.value = beanRBs
}
