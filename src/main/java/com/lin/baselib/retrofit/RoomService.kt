package com.lin.baselib.retrofit

import com.lin.baselib.bean.room.ResolutionModel
import retrofit2.http.GET

interface RoomService {
    @GET("api/room/agoraConfig")
    suspend fun getAgoraConfig(): ResolutionModel
}
