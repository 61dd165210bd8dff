package com.lin.baselib.retrofit

import com.lin.baselib.bean.NewUserBean
import com.lin.baselib.bean.ReceiveNewUserBean
import com.lin.baselib.bean.dailyin.DailyInCheckInModel
import com.lin.baselib.bean.dailyin.DailyInModel
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface HomeService {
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
