package com.lin.baselib.vm

import android.app.Application
import com.lin.baselib.bean.game.GameAnchorModel
import com.lin.baselib.bean.game.GameCreateModel
import com.lin.baselib.bean.game.MatchGameInfoModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.baselib.viewmodel.LifecycleCallback
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** A game's fast match (a user waits for a room) and an anchor's game opening. */
class GameFastMatchViewModel(application: Application) : BaseVM(application) {

    enum class GameFastMatchPageStatus { NOT_MATCH, MATCHING, MATCH_SUCCESS, MATCH_FAILURE }

    private val pageStatus = MutableStateFlow(GameFastMatchPageStatus.NOT_MATCH)
    val pageStatusFlow: StateFlow<GameFastMatchPageStatus> = pageStatus

    fun pageStatusAdjust(status: GameFastMatchPageStatus) {
        pageStatus.value = status
    }

    fun matchGameInfo(gameCode: String, callback: LifecycleCallback<MatchGameInfoModel>) = bg {
        doWork { callback.onSuccess(ServiceManager.gameService.matchGameInfo(gameCode)) }
        catchError { callback.onError(it) }
    }

    /** Asks for a match; the page waits (MATCHING) once the server holds the request. */
    fun startMatchGame(gameCode: String, type: Int, requestId: String) = bg {
        doWork {
            ServiceManager.gameService.startMatchGame(matchBody(gameCode, type, requestId))
            LoadingDialog.cancelLoadingDialog()
            pageStatus.value = GameFastMatchPageStatus.MATCHING
        }
        catchError {
            LoadingDialog.cancelLoadingDialog()
            toastMessage(it.message)
        }
    }

    /** Stops waiting; the dialog closes right after, so the request goes out whatever happens to this. */
    fun cancelMatchGame(gameCode: String, type: Int, requestId: String) = bgDefault {
        withContext(NonCancellable) { ServiceManager.gameService.cancelMatchGame(matchBody(gameCode, type, requestId)) }
    }

    fun gameCreate(roomId: String, gameCode: String, type: Int, callback: LifecycleCallback<GameCreateModel>) = bg {
        val body = JSONObject().put("roomId", roomId).put("gameCode", gameCode).put("type", type).createRequestBody()
        doWork {
            val model = ServiceManager.gameService.gameCreate(body)
            LoadingDialog.cancelLoadingDialog()
            callback.onSuccess(model)
        }
        catchError {
            LoadingDialog.cancelLoadingDialog()
            callback.onError(it)
        }
    }

    fun obtainGameAnchorList(callback: LifecycleCallback<ArrayList<GameAnchorModel>>) = bg {
        doWork { callback.onSuccess(ServiceManager.gameService.gameAnchorList()) }
        catchError { callback.onError(it) }
    }

    private fun matchBody(gameCode: String, type: Int, requestId: String) =
        JSONObject().put("gameCode", gameCode).put("type", type).put("requestId", requestId).createRequestBody()
}
