/*
 * Creates a Google Pay order on the server for a product, stores the reply with saveOrder, and
 * then reports the purchase to reporter and to SingularManager using orderModel().
 */
package com.lin.modulepay.vm

import com.lin.baselib.branch.SingularManager
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.UserInfoManager
import org.json.JSONObject

internal suspend fun GooglePayViewModel.createGooglePayOrderCoroutine(productId: String) {
    val createOrderJSON = JSONObject().apply {
        put("payChannel", "GOOGLE_PAY")
        put("productId", productId)
    }
    val orderInfo =
        ServiceManager.payService.createGooglePayOrder(createOrderJSON.createRequestBody())
    saveOrder(orderInfo)
    // The report is skipped when reporter is null, and missing ids are sent as empty strings
    // through orEmpty.
    reporter?.purchase(
        orderModel()?.outProductId,
        UserInfoManager.userInfo?.userId.orEmpty(),
        orderModel()?.tradeNo.orEmpty()
    )
    orderModel()?.let {
        SingularManager.pointCreateOrder(it.tradeNo, it.usdPrice.toDouble())
    }
}
