/*
 * Reports the user held by a BlockDialog with the chosen reason, then shows that dialog's
 * confirmation dialog only if the request call returned without throwing.
 */
package com.chat.module_chat.fragment

import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

/**
 * 举报网络请求
 */
internal class BlockReportCoroutine(private val dialog: BlockDialog) {
    suspend fun invoke() {
        //进行网络请求
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", dialog.uid)
            // A null reportItem throws here, and the catch then ends invoke before any request is
            // sent.
            jsonObject.put("reason", dialog.reportItem!!.content)

            ServiceManager.chatService.report(jsonObject.createRequestBody())
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // This check keeps the confirmation from being shown twice when invoke runs again
            // before it closes.
            if (dialog.sureDialog.isAdded && dialog.childFragmentManager.findFragmentByTag("reportSureDialog") != null) {
                return
            }
            dialog.sureDialog.show(dialog.childFragmentManager, "reportSureDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
