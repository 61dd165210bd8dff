package com.lin.baselib.retrofit

import com.lin.baselib.bean.NewUserBean
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.home.TabTypeModel
import com.lin.baselib.bean.home.livehouse.BannerInfo
import com.lin.baselib.bean.home.livehouse.GameRoomModel
import com.lin.baselib.bean.home.livehouse.LanguageTagInfo
import com.lin.baselib.bean.home.livehouse.PkRoomModel
import com.lin.baselib.bean.home.livehouse.SocialModel
import com.lin.baselib.bean.home.random.RandomListBean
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
import retrofit2.http.Query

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

    /** The tabs of the home pager. */
    @GET("api/home/tabList")
    suspend fun homeTabList(): List<TabTypeModel>

    /** The tabs of the explore pager. */
    @GET("api/explore/tabList")
    suspend fun exploreTabList(): List<TabTypeModel>

    /** A page of the popular or spotlight rooms, in a language (empty for all). */
    @GET("api/home/liveList")
    suspend fun liveList(@Query("type") type: String, @Query("page") page: Int, @Query("language") language: String): List<LiveRoomBean>

    @GET("api/home/languageTags")
    suspend fun languageTags(): List<LanguageTagInfo>

    @GET("api/home/banner")
    suspend fun banner(): BannerInfo

    @GET("api/home/rookieList")
    suspend fun rookieList(): List<LiveRoomBean>

    /** The live rooms of the users that the caller follows. */
    @GET("api/explore/followRoomList")
    suspend fun followRoomList(): List<LiveRoomBean>

    @GET("api/explore/socialList")
    suspend fun socialList(): List<SocialModel>

    @GET("api/explore/gameRoomList")
    suspend fun gameRoomList(): List<GameRoomModel>

    @GET("api/explore/pkRoomList")
    suspend fun pkRoomList(): List<PkRoomModel>

    /** A batch of online users for the random cards. */
    @GET("api/home/randomList")
    suspend fun randomList(): List<RandomListBean>

    /** The users whose name or id holds the keyword. */
    @GET("api/user/search")
    suspend fun searchUser(@Query("keyword") keyword: String): List<UserInfo>

    /** {uid, roomId}: follows the user. */
    @POST("api/follow/add")
    suspend fun addFollow(@Body body: RequestBody): Any

    /** {uid, roomId}: stops following the user. */
    @POST("api/follow/remove")
    suspend fun removeFollow(@Body body: RequestBody): Any

    /** The log service's settings for the signed-in user. */
    @GET("api/config/sls")
    suspend fun getAliYunSLSConfig(): com.lin.baselib.bean.AliYunSLSConfig
}
