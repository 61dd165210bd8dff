package com.lin.baselib.retrofit

import com.lin.baselib.bean.FirstTopUpModel
import com.lin.baselib.bean.discountBag.DiscountBagInfoModel
import com.lin.baselib.bean.home.appreciate.AppreciationInfoModel
import com.lin.baselib.bean.live.BeansModel
import com.lin.baselib.bean.user.GooglePayOrderModel
import com.lin.baselib.bean.user.WalletInfo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The coins: the wallet, top-up orders, the offers, a paid room's entry and the appreciation. */
interface PayService {
    /** {payChannel, productId}: the server's order for a Google Play purchase of the product. */
    @POST("apis-pay/order/google/create")
    suspend fun createGooglePayOrder(@Body body: RequestBody): GooglePayOrderModel

    @GET("apis-pay/wallet")
    suspend fun walletInfo(): WalletInfo

    @GET("apis-pay/beans")
    suspend fun beans(): BeansModel

    @GET("apis-pay/firstTopUp")
    suspend fun firstTopUp(): FirstTopUpModel

    @GET("apis-pay/discountBag")
    suspend fun discountBag(): DiscountBagInfoModel

    /** {roomId}: a paid room's ticket, taken from the coins; 30003 short of coins, 50031 with the first top-up to offer. */
    @POST("apis-pay/room/pay")
    suspend fun payRoom(@Body body: RequestBody): Any

    @GET("apis-pay/appreciation")
    suspend fun appreciation(): AppreciationInfoModel

    @POST("apis-pay/appreciation/receive")
    suspend fun receiveAppreciation(): Any
}
