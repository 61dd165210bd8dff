package com.lin.baselib.retrofit

import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.bean.chat.MessageCountInfo
import com.lin.baselib.bean.chat.NoticeBean
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatService {
    /** {uid, reason}: reports a user. */
    @POST("api/chat/report")
    suspend fun report(@Body body: RequestBody): Any

    /** {uid}: adds a user to the blacklist, whose messages the IM then refuses. */
    @POST("api/chat/blackJoin")
    suspend fun blackJoin(@Body body: RequestBody): Any

    /** The unread system notices and the new followers, for the chat list's header. */
    @GET("api/message/count")
    suspend fun getMessageCount(): MessageCountInfo

    @GET("api/message/noticeList")
    suspend fun getNoticeList(): List<NoticeBean>

    /** Marks the system notices read. */
    @POST("api/message/noticeRead")
    suspend fun readNotices(): Any

    /** The users who followed me since I last cleared the list. */
    @GET("api/message/newFollows")
    suspend fun getNewFollows(): List<OtherUserInformationBean>

    @POST("api/message/newFollowsClear")
    suspend fun clearNewFollows(): Any

    /** The room that an invitation asks the user into. */
    @GET("api/room/liveRoomInfo")
    suspend fun getLiveRoomInfo(
        @Query("roomId") roomId: String,
        @Query("type") type: Int,
        @Query("roomSessionId") roomSessionId: String,
        @Query("userId") userId: String,
    ): LiveRoomBean
}
