package com.lin.baselib.retrofit

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.UserInfoManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

object RetrofitHelper {

    private val gson = Gson()

    private val version: String by lazy {
        AppCache.context.packageManager.getPackageInfo(AppCache.context.packageName, 0).versionName.orEmpty()
    }

    val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // Every call carries the app's version, and the login token once there is one; it goes
                // to the server of the environment chosen now, which a switch changes in the process.
                val token = UserInfoManager.loginModel?.token.orEmpty()
                val base = ConfigConstant.baseUrl.toHttpUrl()
                val url = chain.request().url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                chain.proceed(chain.request().newBuilder().url(url).header("token", token).header("version", version).build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(ConfigConstant.baseUrl)
            .client(client)
            .addConverterFactory(EnvelopeConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Replies come as {code, msg, data}: code 0 gives data, any other code a HahaException.
     * Raw bodies (downloads) pass through.
     */
    private class EnvelopeConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            if (type == ResponseBody::class.java) return null
            return Converter<ResponseBody, Any?> { body ->
                val envelope = body.use { gson.fromJson(it.charStream(), JsonObject::class.java) }
                val code = envelope.get("code")?.asInt ?: -1
                if (code != 0) {
                    throw HahaException(code, envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString)
                }
                val data = envelope.get("data")
                if ((data == null || data.isJsonNull) && type == Any::class.java) {
                    return@Converter Unit
                }
                gson.fromJson<Any?>(data, TypeToken.get(type).type)
            }
        }
    }
}
