/*
 * Loads one page of either the follows list or the fans list, chosen by isFans. Paging works
 * through the view model's lastSequence: it resets to "0" on the first page, is sent in the
 * request, and then moves to the last returned item's sequence. The page is wrapped in
 * BaseSmartList before it is published.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.bean.user.FansFollowListBean
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal class FetchFansOrFollowListTask(
    private val pageType: Int,
    private val viewModel: FansOrFollowViewModel
    , private val isFans: Boolean
) {

    suspend fun execute() {
        // first page restarts paging from the beginning
        if (pageType == 0) viewModel.lastSequence = "0"
        val json = JSONObject().apply {
            put("lastSequence", viewModel.lastSequence)
        }
        val service = ServiceManager.userService
        val body = createRequestBody(json)
        val fansList: MutableList<FansFollowListBean>
        // When isFans is false the follows endpoint is used; when it is true the fans endpoint is
        // used. Both take the same body.
        if (!isFans)
            fansList = service
                .followsList(body)
        else
            fansList = service
                .fansList(body)

        val result = FansOrFollowViewModel.BaseSmartList(fansList)

        // When the page is empty the cursor keeps its old value; otherwise, for example, a last
        // item with sequence 57 makes the next request send "57".
        if (result.list.isNotEmpty()) {
            val bean = result.list[result.list.size - 1] as FansFollowListBean
            viewModel.lastSequence = bean.lastSequence.toString()
        }

        viewModel.listLiveData.value = result
    }
}
