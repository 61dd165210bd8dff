package com.lin.baselib.retrofit

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface UserService {
    /** {outTradeNo, receipt, signature, tradeNo}: a Google Play purchase, bound to its order. */
    @POST("apis-pay/order/local/bind")
    suspend fun bindOrder(@Body body: RequestBody): Any
}
