/*
 * Sends the anchor id in a JSON body to remove a room black-list entry, then posts the caller's
 * row position to deleteRoomBlackData.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal suspend fun DeleteLiverRoomBlackContinuation(mAnchorId: String?, viewModel : BlackListViewModel, position : Int) {
        val map = JSONObject()
        map.put("anchorId", mAnchorId)
        ServiceManager.userService.deleteLiverRoomBlack(map.createRequestBody())
        viewModel.deleteRoomBlackData.value = position
}
