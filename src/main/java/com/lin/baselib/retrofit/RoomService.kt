package com.lin.baselib.retrofit

import com.lin.baselib.bean.room.ResolutionModel
import com.lin.baselib.bean.user.LiveCoverBean
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface RoomService {
    @GET("api/room/agoraConfig")
    suspend fun getAgoraConfig(): ResolutionModel

    /** A picture (part "file") as the anchor's live cover. */
    @Multipart
    @POST("api/room/uploadCover")
    suspend fun upLoadStartLiveCover(@Part file: MultipartBody.Part): LiveCoverBean
}
