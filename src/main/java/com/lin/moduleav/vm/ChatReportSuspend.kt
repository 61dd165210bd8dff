/*
 * Sends a report on a user, with a reason, to the chat service and hands the service's reply to
 * the callback.
 */
package com.lin.moduleav.vm

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.LifecycleCallback
import org.json.JSONObject

suspend fun chatReportSuspend(uid: String, reason: String, callback: LifecycleCallback<Any>) {
    val obj = JSONObject().apply {
        put("uid", uid)
        put("reason", reason)
    }
    val data = ServiceManager.chatService.report(createRequestBody(obj))
    // Reached only when the report call returns without throwing.
    callback.onSuccess(data)
}
