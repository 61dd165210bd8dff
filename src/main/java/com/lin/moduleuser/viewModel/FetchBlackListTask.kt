/*
 * Loads one page of the live-center blacklist with cursor paging: the view model's lastSequence
 * goes out in the JSON body and afterwards moves to the last returned item's sequence, so the next
 * call continues from there.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.bean.user.livecenter.ManagerModel
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal class FetchBlackListTask(private val pageType: Int, private val viewModel: LiveCenterViewModel) {

    suspend fun execute() {
        // first page restarts paging from the beginning
        if (pageType == 0) viewModel.lastSequence = "0"
        val json = JSONObject().also {
            it.put("lastSequence", viewModel.lastSequence)
        }
        val result: MutableList<ManagerModel> = ServiceManager.userService
            .getBlackList(createRequestBody(json))
        // An empty page leaves the cursor as it was, so calling again asks for the same position.
        if (result.isNotEmpty()) {
            val bean = result[result.size - 1] as ManagerModel
            viewModel.lastSequence = bean.lastSequence
        }
        // An empty list is still published, so observers can tell that no more items exist.
        viewModel.blackListLiveData.value = result
    }
}
