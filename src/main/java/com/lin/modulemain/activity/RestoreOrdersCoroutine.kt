/*
 * Resubmits a purchase receipt cached per user in the "orderConfig" MMKV store. run reads the
 * cache on the IO dispatcher and hands the network work to vm.bg. There, doWork parses the JSON
 * into a GooglePayReceipt, posts it to bindOrder and clears the cache, while catchError reports
 * failures. Each outcome is also sent as a log through LogInfoUploadRunnable on a new thread.
 */
package com.lin.modulemain.activity

import androidx.lifecycle.viewModelScope
import billing.GooglePayReceipt
import com.lin.baselib.createRequestBody
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 补单：把本地缓存的未绑定订单重新提交给服务端，成功后清除缓存
 */
class RestoreOrdersCoroutine(private val vm: MainVm) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val userInfo = UserInfoManager.getUserInfo()
            // Without a logged-in user there is no userId to key the cache, so nothing happens.
            userInfo ?: return@withContext
            // The entry is keyed by userId and defaults to empty when absent. An empty entry means
            // no order is pending.
            val orderInfo = MMKVUtils.get("orderConfig").readString(userInfo.userId, "")
            if (orderInfo.isNotEmpty()) {
                vm.bg {
                    doWork {
                        val googlePayReceipt = vm.gson()
                            .fromJson<GooglePayReceipt>(orderInfo, GooglePayReceipt::class.java)
                        val jsonObject = JSONObject()
                        jsonObject.put("outTradeNo", googlePayReceipt.outTradeNo)
                        jsonObject.put("receipt", googlePayReceipt.receipt)
                        jsonObject.put("signature", googlePayReceipt.signature)
                        jsonObject.put("tradeNo", googlePayReceipt.tradeNo)
                        ServiceManager.userService.bindOrder(createRequestBody(jsonObject))
                        val appendCrash =
                            "订单补单信息成功,orderId=" + googlePayReceipt
                        val uploadRunnable = LogInfoUploadRunnable(appendCrash, "订单")
                        Thread(uploadRunnable).start()
                        // The cache is cleared only after bindOrder returns without throwing. A
                        // failure leaves the receipt stored, so a later run submits it again.
                        MMKVUtils.get("orderConfig").saveData(userInfo.userId, "")
                    }
                    catchError { e ->
                        if (e is HahaException) {
                            // The toast is launched on Dispatchers.Main in the view model's scope,
                            // so the UI call runs on the main thread.
                            vm.viewModelScope.launch(Dispatchers.Main) {
                                vm.toastMessage(e.message)
                            }
                            // HahaException carries a code, which is added to the log. Other
                            // errors log only the message, with placeholder text when it is null.
                            val appendCrash =
                                "apis-pay/order/local/bind" + "接口异常,code=" + e.code + ",message=" + if (e.message == null) "message为空" else e.message
                            val uploadRunnable = LogInfoUploadRunnable(appendCrash, "订单")
                            Thread(uploadRunnable).start()
                        } else {
                            val appendCrash =
                                "apis-pay/order/local/bind" + "接口异常,message=" + if (e.message == null) "message为空" else e.message
                            val uploadRunnable = LogInfoUploadRunnable(appendCrash, "订单")
                            Thread(uploadRunnable).start()
                        }
                    }
                }
            }
        }
    }
}
