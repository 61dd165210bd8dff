/*
 * Binds a finished Google Pay purchase to the user's account on the server, then updates the
 * user's entry in the orderConfig store and tells observers of payResultLiveData.
 */
package com.lin.modulepay.vm

import billing.GooglePayReceipt
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.createRequestBody
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ServiceManager
import org.json.JSONObject

internal suspend fun GooglePayViewModel.bindOrderCoroutine(productId: String, userInfo: UserInfo) {
    // Despite its name, productId must hold the receipt JSON, since it is parsed into a
    // GooglePayReceipt whose fields fill the request.
    val receipt = gson.fromJson(productId, GooglePayReceipt::class.java)
    val param = JSONObject().apply {
        put("outTradeNo", receipt.outTradeNo())
        put("receipt", receipt.receipt())
        put("signature", receipt.signature())
        put("tradeNo", receipt.tradeNo())
    }
    ServiceManager.userService.bindOrder(param.createRequestBody())
    val mmkvUtils = MMKVUtils.get("orderConfig")
    mmkvUtils.saveData(userInfo.userId, "")
    // The order is bound and the coins are in: the pay screens hear of it.
    payResultLiveData.value = true
}
