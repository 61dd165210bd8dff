package com.lin.baselib.retrofit

import com.lin.baselib.bean.NewUserBean
import com.lin.baselib.bean.ReceiveNewUserBean
import com.lin.baselib.bean.dailyin.DailyInCheckInModel
import com.lin.baselib.bean.dailyin.DailyInModel
import com.lin.baselib.bean.home.appreciate.AppreciateStatusModel
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface HomeService {
    @GET("api/home/appreciateStatus")
    suspend fun getIsPopAppreciateDialog(): AppreciateStatusModel

    /** The device fingerprint (or the SDK's encrypted features when it has none) of the user. */
    @FormUrlEncoded
    @POST("api/user/bsCode")
    suspend fun uploadBSCode(@Field("bsCode") bsCode: String, @Field("isRegister") isRegister: Boolean): Any

    /** The rooms that a new user is allocated to. */
    @GET("api/home/allocationList")
    suspend fun getAllocationList(): List<LiveRoomBean>

    /** The week of daily check-in with the user's progress. */
    @GET("api/home/signList")
    suspend fun signList(): DailyInModel

    /** {day, deviceId}: checks the user in for that day. */
    @POST("api/home/userCheckIn")
    suspend fun userCheckIn(@Body body: RequestBody): DailyInCheckInModel

    @GET("api/home/newUserGift")
    suspend fun getNewUserGift(): NewUserBean

    @POST("api/home/receiveNewUserGift")
    suspend fun receiveNewUserGift(): ReceiveNewUserBean
}
