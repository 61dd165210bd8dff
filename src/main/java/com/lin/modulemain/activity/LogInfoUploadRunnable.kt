package com.lin.modulemain.activity

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.HahaLogUtil
import org.json.JSONObject

/**
 * Uploads one log text of a kind ("Crashlog", "订单" ...) to the server, on the thread it runs on.
 */
class LogInfoUploadRunnable(private val msg: String, private val type: String) : Runnable {
    override fun run() {
        val params = JSONObject()
        params.put("type", type)
        params.put("msg", msg)
        try {
            ServiceManager.downService.uploadLog(params.createRequestBody()).execute()
        } catch (e: Exception) {
            HahaLogUtil.d("日志上传失败", e.toString())
        }
    }
}
