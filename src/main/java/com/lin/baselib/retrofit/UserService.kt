package com.lin.baselib.retrofit

import com.lin.baselib.bean.OtherUserInformationBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {
    /** {outTradeNo, receipt, signature, tradeNo}: a Google Play purchase, bound to its order. */
    @POST("apis-pay/order/local/bind")
    suspend fun bindOrder(@Body body: RequestBody): Any

    /** Another user's profile, for the information card. */
    @GET("api/user/otherInfo")
    suspend fun getOtherUserInformation(@Query("userId") userId: String): OtherUserInformationBean
}
