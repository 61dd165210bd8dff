package com.lin.baselib.retrofit

import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.bean.StatusModel
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.game.GameHistoryModel
import com.lin.baselib.bean.packet.PacketThingModel
import com.lin.baselib.bean.user.BlackListBean
import com.lin.baselib.bean.user.FansFollowListBean
import com.lin.baselib.bean.user.RoomBlackListBean
import com.lin.baselib.bean.user.TaskModel
import com.lin.baselib.bean.user.livecenter.LiveCenterInfo
import com.lin.baselib.bean.user.livecenter.LiveManagerModel
import com.lin.baselib.bean.user.livecenter.ManagerModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface UserService {
    /** {outTradeNo, receipt, signature, tradeNo}: a Google Play purchase, bound to its order. */
    @POST("apis-pay/order/local/bind")
    suspend fun bindOrder(@Body body: RequestBody): Any

    /** Another user's profile, for the information card. */
    @GET("api/user/otherInfo")
    suspend fun getOtherUserInformation(@Query("userId") userId: String): OtherUserInformationBean

    /** The signed-in user with the counts of the personal page. */
    @GET("api/user/myInfo")
    suspend fun getUserInfo(): UserInfo

    /** Ends the session: the token is refused after. */
    @POST("api/user/logout")
    suspend fun logout(): Any

    /** Deletes the account: its login is refused after. */
    @POST("api/user/deleteAccount")
    suspend fun deleteAccount(): StatusModel

    /** {lastSequence}: a page of the users that I follow, after the cursor ("0" the first). */
    @POST("api/user/followsList")
    suspend fun followsList(@Body body: RequestBody): MutableList<FansFollowListBean>

    /** {lastSequence}: a page of the users that follow me. */
    @POST("api/user/fansList")
    suspend fun fansList(@Body body: RequestBody): MutableList<FansFollowListBean>

    /** {lastSequence}: a page of the users that I blocked. */
    @POST("api/user/blackList")
    suspend fun blackList(@Body body: RequestBody): List<BlackListBean>

    /** {uid}: unblocks the user. */
    @POST("api/user/blackRemove")
    suspend fun blackRemove(@Body body: RequestBody): Any

    /** {lastSequence}: a page of the rooms that I blocked. */
    @POST("api/user/blackRoomList")
    suspend fun blackRoomList(@Body body: RequestBody): List<RoomBlackListBean>

    /** {anchorId}: unblocks the anchor's room. */
    @POST("api/user/deleteLiverRoomBlack")
    suspend fun deleteLiverRoomBlack(@Body body: RequestBody): Any

    /** {lastSequence}: a page of the users that the anchor blocked from the room. */
    @POST("api/user/anchorBlackList")
    suspend fun getBlackList(@Body body: RequestBody): MutableList<ManagerModel>

    /** {uid}: lets the user into the anchor's room again. */
    @POST("api/user/anchorBlackRemove")
    suspend fun removeAnchorBlack(@Body body: RequestBody): Any

    /** The anchor's figures, and the managers and black list counts. */
    @GET("api/user/liveCenter")
    suspend fun liveCenter(): LiveCenterInfo

    @GET("api/user/liveManage")
    suspend fun liveManage(): LiveManagerModel

    /** The anchor's room managers. */
    @GET("api/user/managerList")
    suspend fun managerList(): List<ManagerModel>

    /** {uid}: the user is no longer a manager of the anchor's room. */
    @POST("api/user/managerRemove")
    suspend fun removeManager(@Body body: RequestBody): Any

    /** A picture (part "file") as the user's avatar. */
    @Multipart
    @POST("api/user/uploadAvatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): UserInfo

    /** The changed fields of the profile (nickname, gender, birthday): saved, the user returned. */
    @POST("api/user/renew")
    suspend fun reNew(@Body body: RequestBody): UserInfo

    @GET("api/user/taskList")
    suspend fun taskList(): List<TaskModel>

    /** {taskId}: claims a done task's reward. */
    @POST("api/user/taskReceive")
    suspend fun taskReceive(@Body body: RequestBody): Any

    /** {gameCode, feeType}: the user's past games. */
    @POST("api/user/gameHistory")
    suspend fun getGameHistory(@Body body: RequestBody): GameHistoryModel

    @GET("api/user/packetThings")
    suspend fun packetThings(): PacketThingModel

    /** {thingId}: wears the thing, or takes it off when worn. */
    @POST("api/user/wear")
    suspend fun wear(@Body body: RequestBody): Any
}
