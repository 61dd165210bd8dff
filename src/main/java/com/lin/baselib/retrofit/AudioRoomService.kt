package com.lin.baselib.retrofit

import com.lin.baselib.bean.audioRoom.AudioRoomConfig
import com.lin.baselib.bean.audioRoom.UserPlayGameBean
import com.lin.baselib.bean.audioRoom.net.AudioOperateResultModel
import com.lin.baselib.bean.audioRoom.net.AudioSeatInfoModel
import com.lin.baselib.bean.room.EmojiModel
import com.lin.moduleaudio.dialog.AudioCfgDataBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** A voice room's seats, points, notice, background, type, emoji and shares. */
interface AudioRoomService {
    /** The host's seat and the eight others. */
    @GET("api/audio/seats")
    suspend fun seats(@Query("roomId") roomId: String): AudioSeatInfoModel

    /** {roomId, type, maiIndex, applyId, maiUniqueId}: the user's own seat (1 take, 2 leave, 3 mic on, 4 mic off, 6 accept an invitation). */
    @POST("api/audio/mic/apply")
    suspend fun micApply(@Body body: RequestBody): AudioOperateResultModel

    /** {roomId, type, maiIndex, userId, maiUniqueId}: the host's or an admin's (1 invite, 2 remove, 3 mic on, 4 mic off, 5 lock, 6 unlock). */
    @POST("api/audio/mic/manage")
    suspend fun micManage(@Body body: RequestBody): AudioOperateResultModel

    /** The room's users who aren't on a seat, to invite to one. */
    @GET("api/audio/inviteList")
    suspend fun inviteList(@Query("roomId") roomId: String): List<UserPlayGameBean>

    /** {roomId, notice}: the owner's notice. */
    @POST("api/audio/notice")
    suspend fun saveNotice(@Body body: RequestBody): Any

    /** The voice room's settings: the points' rules. */
    @GET("api/audio/config")
    suspend fun config(@Query("roomId") roomId: String): AudioRoomConfig

    /** {roomId}: every seat's points back to 0. */
    @POST("api/audio/clearPoints")
    suspend fun clearPoints(@Body body: RequestBody): Any

    @GET("api/audio/backgrounds")
    suspend fun backgrounds(): List<AudioCfgDataBean>

    /** {roomId, id}: the room's background. */
    @POST("api/audio/background")
    suspend fun setBackground(@Body body: RequestBody): Any

    /** {roomId, roomType}: private (5) or public (7). */
    @POST("api/audio/switchType")
    suspend fun switchType(@Body body: RequestBody): Any

    @GET("api/audio/emojis")
    suspend fun emojis(): List<EmojiModel>

    /** {roomId, code}: an emoji to the room, shown on the sender's seat. */
    @POST("api/audio/emoji")
    suspend fun sendEmoji(@Body body: RequestBody): Any

    /** The users to share the room's game with: "recentlyUser" those followed, else the fans. */
    @GET("api/audio/shareList")
    suspend fun shareList(@Query("roomId") roomId: String, @Query("type") type: String, @Query("page") page: Int): List<UserPlayGameBean>

    /** {roomId, userId}: the room goes to the user's chat as an invitation. */
    @POST("api/audio/shareInvite")
    suspend fun shareInvite(@Body body: RequestBody): Any
}
