package com.lin.baselib.retrofit

import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import retrofit2.http.GET

interface HomeService {
    /** The rooms that a new user is allocated to. */
    @GET("api/home/allocationList")
    suspend fun getAllocationList(): List<LiveRoomBean>
}
