package com.lin.baselib.retrofit

import com.lin.baselib.bean.user.UpgradeBean
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownService {
    @GET("api/app/upgrade")
    suspend fun checkUpgrade(): UpgradeBean

    /** Reports that the user runs the app on this device. */
    @POST("api/app/emulatorUser")
    suspend fun uploadUserOnEmulator(): Boolean

    /** {type, msg}: a log of the app (crash logs, order restores). */
    @POST("api/log/upload")
    fun uploadLog(@Body body: RequestBody): Call<Any>

    /** A resource kind (its download_type code) whose JSON list the config lacks. */
    @POST("api/app/reportStep")
    suspend fun reportStep(@Query("step") step: Int): Any

    @Streaming
    @GET
    suspend fun downloadFileWithDynamicUrlAsync(@Url url: String): ResponseBody
}
