package com.lin.baselib.retrofit

import com.lin.baselib.bean.room.CheckJoinRoomModel
import com.lin.baselib.bean.room.FollowStatus
import com.lin.baselib.bean.room.LiverCloseModel
import com.lin.baselib.bean.room.LiverRoomModel
import com.lin.baselib.bean.room.RealtimeHotInfo
import com.lin.baselib.bean.room.ResolutionModel
import com.lin.baselib.bean.room.RoomAfterInfo
import com.lin.baselib.bean.room.RoomConfig
import com.lin.baselib.bean.room.dataCard.UserStatusInfo
import com.lin.baselib.bean.room.linkmic.LianMaiApplyUserModel
import com.lin.baselib.bean.room.pk.PKEndTimeModel
import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.baselib.bean.share.ShareInfo
import com.lin.baselib.bean.user.LiveCoverBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface RoomService {
    @GET("api/room/agoraConfig")
    suspend fun getAgoraConfig(): ResolutionModel

    /** {roomId[, type, roomSessionId]}: whether the room may be joined, with a unique id for the entry. */
    @POST("api/room/checkJoin")
    suspend fun checkJoinRoom(@Body body: RequestBody): CheckJoinRoomModel

    /** {roomId, uniqueId}: joins the video room of a check. */
    @POST("api/room/join")
    suspend fun joinRoom(@Body body: RequestBody): LiverRoomModel

    /** {roomId, uniqueId}: what the room gives after the join. */
    @POST("api/room/joinAfterInfo")
    suspend fun joinRoomAfterInfo(@Body body: RequestBody): RoomAfterInfo

    /** {roomId, roomSessionId}: joins a voice room's session. */
    @POST("api/room/audio/join")
    suspend fun joinAudioRoom(@Body body: RequestBody): LiverRoomModel

    @POST("api/room/audio/joinAfter")
    suspend fun joinAudioRoomAfter(@Body body: RequestBody): RoomAfterInfo

    /** {uniqueId, time, liverCode, enterSource}: the user came into the room. */
    @POST("api/room/enterReport")
    suspend fun reportEnterRoom(@Body body: RequestBody): Any

    /** {uniqueId, startTime, endTime, liverCode, stageOne, stageTwo, stageThree, firstFrame}: how long the entry took. */
    @POST("api/room/enterTimeReport")
    suspend fun reportEnterRoomTime(@Body body: RequestBody): Any

    /** Whether the user follows another. */
    @GET("api/room/followStatus")
    suspend fun followStatus(@Query("userId") userId: String): FollowStatus

    @GET("api/room/shareInfo")
    suspend fun shareInfo(@Query("roomId") roomId: String, @Query("liverId") liverId: String): ShareInfo

    /** {type, userId, targetId, roomId}: a share went out. */
    @POST("api/room/shareReport")
    suspend fun reportShare(@Body body: RequestBody): Any

    /** The room's realtime hot rank, the hottest first. */
    @GET("api/room/hotList")
    suspend fun hotList(@Query("roomId") roomId: String): List<RealtimeHotInfo>

    /** A user's standing in the room (admin, muted). */
    @GET("api/room/userStatus")
    suspend fun userStatus(@Query("roomId") roomId: String, @Query("userId") userId: String): UserStatusInfo

    /** {roomId, userId}: mutes the user in the room. */
    @POST("api/room/forbid")
    suspend fun forbid(@Body body: RequestBody): Any

    @POST("api/room/unforbid")
    suspend fun unforbid(@Body body: RequestBody): Any

    /** {roomId, userId}: kicks the user out of the room and keeps the user out. */
    @POST("api/room/intoBlacklist")
    suspend fun intoBlacklist(@Body body: RequestBody): Any

    /** {roomId, userId, isAdmin}: makes the user an admin of the room, or no longer. */
    @POST("api/room/setAdmin")
    suspend fun setAdmin(@Body body: RequestBody): Any

    /** A picture (part "file") as the anchor's live cover. */
    @Multipart
    @POST("api/room/uploadCover")
    suspend fun upLoadStartLiveCover(@Part file: MultipartBody.Part): LiveCoverBean

    /** The host's room config: the tickets, the voice start, the room's type, ticket, title and cover. */
    @GET("api/room/config")
    suspend fun roomConfig(): RoomConfig

    /** {roomType, roomTicket, roomTitle, liveCover, roomCategory}: the host's room goes live, with a new session. */
    @POST("api/room/startLive")
    suspend fun startLive(@Body body: RequestBody): LiverRoomModel

    /** {roomCover, roomTicket, roomTitle, roomType}: the host changes the live room. */
    @POST("api/room/updateRoomInfo")
    suspend fun updateRoomInfo(@Body body: RequestBody): Any

    /** {roomId}: the host's live ends; the summary of the live. */
    @POST("api/room/stopLive")
    suspend fun stopLive(@Body body: RequestBody): LiverCloseModel

    /** The live hosts that the host may invite to a PK. */
    @GET("api/pk/liverList")
    suspend fun pkLiverList(): List<PKLiverModel>

    /** {userId}: invites that host to a PK. */
    @POST("api/pk/invite")
    suspend fun pkInvite(@Body body: RequestBody): Any

    /** Asks for a random PK match: a match, or its timeout, comes through the room's group. */
    @POST("api/pk/randomMatch")
    suspend fun pkRandomMatch(): Any

    /** {userId, accept}: the invitee's answer to that host's invitation (1 accepts). */
    @POST("api/pk/accept")
    suspend fun pkAccept(@Body body: RequestBody): Any

    /** {anchorUserId}: the seconds left of the host's PK and of its punishment. */
    @POST("api/pk/endTime")
    suspend fun getPKEndTime(@Body body: RequestBody): PKEndTimeModel

    /** The room's link mic applicants. */
    @GET("api/linkMic/applyList")
    suspend fun linkMicApplyList(@Query("roomId") roomId: String): List<LianMaiApplyUserModel>

    /** {roomId, userId}: the user applies for link mic with the room's host. */
    @POST("api/linkMic/apply")
    suspend fun applyLinkMic(@Body body: RequestBody): Any

    /** {roomId}: the host links the first applicant. */
    @POST("api/linkMic/accept")
    suspend fun acceptLinkMic(@Body body: RequestBody): Any

    /** {userCode, state, type}: the linked video's state. */
    @POST("api/linkMic/updateState")
    suspend fun updateLinkMicState(@Body body: RequestBody): Any

    /** {roomId}: the link mic ends. */
    @POST("api/linkMic/exit")
    suspend fun exitLinkMic(@Body body: RequestBody): Any
}
