package com.lin.baselib.retrofit

import com.lin.baselib.bean.ConfigResourcesBean
import com.lin.baselib.bean.login.LoginModel
import com.lin.baselib.bean.splash.OpenScreenModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginService {
    @GET("api/config/resources")
    suspend fun getConfigResources(): ConfigResourcesBean

    @GET("api/config/openScreen")
    suspend fun getOpenScreen(): OpenScreenModel

    /** {account, password} */
    @POST("api/login/account")
    suspend fun login(@Body body: RequestBody): LoginModel

    /** {type, token}: a Google, Facebook or LINE sign-in. */
    @POST("api/login/third")
    suspend fun thirdLogin(@Body body: RequestBody): LoginModel

    /** The stored user, signed in again with the token in the header. */
    @GET("api/user/info")
    suspend fun autoLogin(@Query("userId") userId: String): LoginModel

    /** {action, userId}: the agreement dialog's answer. */
    @POST("api/log/agreement")
    suspend fun logService(@Body body: RequestBody): Any
}
