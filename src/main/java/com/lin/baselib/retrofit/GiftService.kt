package com.lin.baselib.retrofit

import com.lin.baselib.bean.gift.GiftInfo
import com.lin.baselib.bean.redpacket.RedPacketReceiveModel
import com.lin.baselib.bean.user.CoinBalance
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The gifts and red packets of a room; each send answers with the coins left. */
interface GiftService {
    /** A tab's gifts (its ordinal); the bag's (4) with their counts. */
    @GET("api/gift/list")
    suspend fun giftList(@Query("type") type: Int): List<GiftInfo>

    /** {roomId, giftId, sourceId, receiverId, isCombo, ...}: a gift to one recipient. */
    @POST("api/gift/send")
    suspend fun sendGift(@Body body: RequestBody): CoinBalance

    /** {roomId, giftId, sourceId, isCombo, receivers: [{maiIndex, maiUserId}], ...}: a gift to each. */
    @POST("api/gift/sendMultiple")
    suspend fun sendMultipleGifts(@Body body: RequestBody): CoinBalance

    /** {giftId, roomId, amount, count, delayTime, sendType, ...}: a red packet into the room. */
    @POST("api/redPacket/send")
    suspend fun sendRedPacket(@Body body: RequestBody): CoinBalance

    /** {roomId, redPacketId, userId}: a share of the packet, once per user. */
    @POST("api/redPacket/open")
    suspend fun openRedPacket(@Body body: RequestBody): RedPacketReceiveModel
}
