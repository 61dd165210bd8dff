/*
 * Follows a user by uid through the home service and then posts that uid to addFollowuIdLiveData.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal class FollowUserTask(private val uid: String, private val viewModel: FansOrFollowViewModel) {

    suspend fun execute() {
        val json = JSONObject()
        json.put("uid", uid)
        ServiceManager.homeService.addFollow(createRequestBody(json))
        // This line runs only after addFollow returns without throwing. The same LiveData also
        // carries error messages.
        viewModel.addFollowuIdLiveData.value = uid
    }
}
