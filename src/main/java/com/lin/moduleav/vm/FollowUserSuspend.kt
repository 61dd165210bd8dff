/*
 * Follows or unfollows a user in a room through the home service. The follow flag chooses
 * addFollow or removeFollow, and both get the same uid and roomId body.
 */
package com.lin.moduleav.vm

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.LifecycleCallback
import org.json.JSONObject

suspend fun followUserSuspend(uid: String, roomId: String, follow: Boolean, callback: LifecycleCallback<String>?) {
    val obj = JSONObject().apply {
        put("uid", uid)
        put("roomId", roomId)
    }
    if (follow) {
        ServiceManager.homeService.addFollow(createRequestBody(obj))
    } else {
        ServiceManager.homeService.removeFollow(createRequestBody(obj))
    }
    // Skipped when the callback is null or when the request throws.
    callback?.onSuccess(uid)
}
