package com.lin.baselib.retrofit

import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.bean.home.appreciate.AppreciateStatusModel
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
}
