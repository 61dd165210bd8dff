package com.lin.baselib.retrofit

import com.lin.baselib.bean.game.GameAnchorModel
import com.lin.baselib.bean.game.GameCreateModel
import com.lin.baselib.bean.game.GameRecommendModel
import com.lin.baselib.bean.game.MatchGameInfoModel
import com.lin.baselib.bean.room.GameConfigModel
import com.lin.baselib.bean.room.GameModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GameService {
    /** The games that the game buttons offer. */
    @GET("api/game/recommend")
    suspend fun gameRecommend(): GameRecommendModel

    /** A game's modes and match settings; code 10000 for a game that is taken down. */
    @GET("api/game/matchGameInfo")
    suspend fun matchGameInfo(@Query("gameCode") gameCode: String): MatchGameInfoModel

    /** {gameCode, type, requestId}: waits for a match, answered by the IM notice "23". */
    @POST("api/game/startMatch")
    suspend fun startMatchGame(@Body body: RequestBody): Any

    /** {gameCode, type, requestId}: stops waiting. */
    @POST("api/game/cancelMatch")
    suspend fun cancelMatchGame(@Body body: RequestBody): Any

    /** {roomId, gameCode, type}: an anchor opens the game in the room. */
    @POST("api/game/create")
    suspend fun gameCreate(@Body body: RequestBody): GameCreateModel

    /** The room's game entry; refused while the game service has no games. */
    @GET("api/game/config")
    suspend fun gameConfig(@Query("roomId") roomId: String): GameConfigModel

    /** The games that anchors can open. */
    @GET("api/game/anchorList")
    suspend fun gameAnchorList(): ArrayList<GameAnchorModel>

    /** The same games with where their files are, for a room's game chooser. */
    @GET("api/game/anchorList")
    suspend fun gameList(): ArrayList<GameModel>

    /** {roomId, gameCode, gameType}: the voice room's game closes, its seats come back. */
    @POST("api/game/fullScreenGameClose")
    suspend fun fullScreenGameClose(@Body body: RequestBody): Any

    /** {userId, roomId}: the user gets an invitation into the room's game. */
    @POST("api/game/gameInvite")
    suspend fun gameInvite(@Body body: RequestBody): Any
}
