/*
 * Loads one page of the user black list, paging with the lastSequence cursor kept on the view
 * model, and posts the page to blackListData.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal suspend fun FetchBlackListContinuation(is_prefresh: Int, viewModel: BlackListViewModel) {
            if (is_prefresh == 0) {
                viewModel.lastSequence = "0"
            }
            val map = JSONObject()
            map.put("lastSequence", viewModel.lastSequence)
            val  beanBLs = ServiceManager.userService.blackList(map.createRequestBody())
            // The cursor moves to the last item's lastSequence; an empty page leaves it as it was.
            if (beanBLs.isNotEmpty()) viewModel.lastSequence = beanBLs[beanBLs.size - 1].lastSequence.toString()
            viewModel.blackListData.value = beanBLs
}
