package com.lin.moduleav.vm

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.bean.room.FollowStatus
import com.lin.baselib.bean.room.LiverRoomModel
import com.lin.baselib.bean.room.LiverStopLiveModel
import com.lin.baselib.bean.room.RealtimeHotInfo
import com.lin.baselib.bean.room.RoomAfterInfo
import com.lin.baselib.bean.room.dataCard.UserStatusInfo
import com.lin.baselib.bean.share.ShareInfo
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.RoleCategory
import org.json.JSONObject
import room.RoomInfo2

/**
 * A room screen's work with the server: joining the room (the check, the join and its after-info,
 * the enter reports), following, the user card's actions, the report, the share and the hot rank.
 */
class RoomVm(application: Application) : BaseVM(application) {
    private val liverStopLive = MutableLiveData<LiverStopLiveModel>()
    private val userState = MutableLiveData<FollowStatus>()
    val shareInfoLiveData = MutableLiveData<ShareInfo>()
    /** The hot rank; null when it failed. */
    val hotListLiveData = MutableLiveData<List<RealtimeHotInfo>?>()
    /** The room that the last join gave, with its after-info. */
    val roomJoinedLiveData = MutableLiveData<Pair<LiverRoomModel, RoomAfterInfo>>()

    /** A paid room's payment: 0 paid, else the server's code (30003 short of coins, 50031 the first top-up's offer). */
    val payStatusLiveData = MutableLiveData<Int?>()

    private var onPaidAction: (() -> Unit)? = null
    private var showPayDialog: ((String, String, Int, String) -> Unit)? = null

    /** The host whose live ended while the user watched (or whose room wasn't live). */
    fun getLiverStopLive() = liverStopLive

    fun getUserStateLiveData() = userState

    fun toastMessage(@StringRes id: Int) = toastMessage(application.getString(id))

    /** The join that waits for a paid room's payment. */
    fun setOnPaidAction(action: (() -> Unit)?) {
        onPaidAction = action
    }

    /** The payment succeeded: the waiting join runs. */
    fun onPaid() {
        onPaidAction?.invoke()
        onPaidAction = null
    }

    /** Shows a paid room's pay dialog: ticket, room id, room type, host code. */
    fun getShowPayDialog() = showPayDialog

    fun setShowPayDialog(show: ((String, String, Int, String) -> Unit)?) {
        showPayDialog = show
    }

    /** Pays the room's ticket from the coins; once paid, the waiting join runs. */
    fun payRoom(roomId: String) = bg {
        doWork {
            ServiceManager.payService.payRoom(createRequestBody(JSONObject().put("roomId", roomId)))
            payStatusLiveData.value = 0
            onPaid()
        }
        catchError {
            RoomErrorHandler(this@RoomVm).invoke(it)
            if (it is HahaException) payStatusLiveData.value = it.code
        }
    }

    /** The user's coins and the top-up products. */
    fun loadGoldCoinsInfo(callback: LifecycleCallback<WalletInfo>) = bg {
        doWork { callback.onSuccess(ServiceManager.payService.walletInfo()) }
        catchError { callback.onError(it) }
    }

    /** Checks and joins the room; addStatusCallback tells whether the join went through. */
    fun checkJoinRoom(room: RoomInfo2, category: RoleCategory, addStatusCallback: (Boolean) -> Unit) = bg {
        doWork { CheckJoinRoom(room, this@RoomVm, category, addStatusCallback) }
        catchError(LiveStopErrorHandler(room, this@RoomVm, addStatusCallback))
    }

    fun joinRoom(room: RoomInfo2, addStatusCallback: (Boolean) -> Unit) = bg {
        doWork { JoinRoomFlow(room, this@RoomVm, addStatusCallback) }
        catchError(LiveStopErrorHandler(room, this@RoomVm, addStatusCallback))
    }

    fun onRoomJoined(roomModel: LiverRoomModel, roomAfterInfo: RoomAfterInfo) {
        roomJoinedLiveData.value = roomModel to roomAfterInfo
    }

    fun reportEnterRoom(uniqueId: String, time: Long, liverCode: Int, enterSource: String) = bgDefault {
        ServiceManager.roomService.reportEnterRoom(createRequestBody(JSONObject().apply {
            put("uniqueId", uniqueId)
            put("time", time)
            put("liverCode", liverCode)
            put("enterSource", enterSource)
        }))
    }

    /** How long the entry took, by stage; the first-frame time only once the frame came. */
    fun reportEnterRoomTime(
        startTime: Long, endTime: Long, liverCode: Int, stageOne: Long, stageTwo: Long, stageThree: Long, firstFrame: Long = 0,
    ) = bgDefault {
        ServiceManager.roomService.reportEnterRoomTime(createRequestBody(JSONObject().apply {
            put("uniqueId", stats.StatsHolder.getUniqueId())
            put("startTime", startTime)
            put("endTime", endTime)
            put("liverCode", liverCode)
            put("stageOne", stageOne)
            put("stageTwo", stageTwo)
            put("stageThree", stageThree)
            put("firstFrame", firstFrame)
        }))
    }

    fun followUser(uid: String, roomId: String, callback: LifecycleCallback<String>) = bg(FollowWorkLauncher(uid, roomId, callback))

    fun follow(uid: String, roomId: String, callback: LifecycleCallback<String>) = followUser(uid, roomId, callback)

    /** Whether the user follows another, for the header and the end view. */
    fun loadUserState(userId: String) = bg {
        doWork { userState.value = ServiceManager.roomService.followStatus(userId) }
        catchError(RoomErrorHandler(this@RoomVm))
    }

    fun fetchUserStatus(roomId: String, userId: String, callback: LifecycleCallback<UserStatusInfo>) = bg {
        doWork { callback.onSuccess(ServiceManager.roomService.userStatus(roomId, userId)) }
        catchError { callback.onError(it) }
    }

    fun report(uid: String, reason: String, callback: LifecycleCallback<Any>) = bg {
        doWork { chatReportSuspend(uid, reason, callback) }
        catchError(ObjectCallbackErrorHandler(callback))
    }

    /** Another user's profile and follow, for the user card. */
    fun loadUserCard(userId: String, callback: LifecycleCallback<OtherUserInformationBean>) = bg {
        doWork { callback.onSuccess(ServiceManager.userService.getOtherUserInformation(userId)) }
        catchError { callback.onError(it) }
    }

    /** The room's share page. */
    fun loadRoomInfo(roomId: String, liverId: String) = bg {
        doWork { shareInfoLiveData.value = ServiceManager.roomService.shareInfo(roomId, liverId) }
        catchError(RoomHahaErrorHandler(this@RoomVm))
    }

    fun reportShare(type: String, userId: String, targetId: String, roomId: String) = bgDefault {
        ServiceManager.roomService.reportShare(createRequestBody(JSONObject().apply {
            put("type", type)
            put("userId", userId)
            put("targetId", targetId)
            put("roomId", roomId)
        }))
    }

    fun loadHotList(roomId: String) = bg {
        doWork { hotListLiveData.value = ServiceManager.roomService.hotList(roomId) }
        catchError {
            hotListLiveData.value = null
            RoomErrorHandler(this@RoomVm).invoke(it)
        }
    }

    /** The management of a user of the room (under a loading dialog that closes when it's done). */
    fun muteUser(roomId: String, userId: String, mute: Boolean) = bg {
        doWork {
            if (mute) {
                ServiceManager.roomService.forbid(createRequestBody(JSONObject().put("roomId", roomId).put("userId", userId)))
                toastMessage(com.lin.moduleav.R.string.mute_success)
            } else {
                unmuteUserSuspend(roomId, userId, this@RoomVm)
            }
            CancelLoadingAction.invoke()
        }
        catchError(RoomLoadingErrorHandler(this@RoomVm))
    }

    /** Kicks the user out of the room, and keeps the user out. */
    fun kickUser(roomId: String, userId: String) = bg {
        doWork {
            AddToBlacklist(roomId, userId, this@RoomVm)
            CancelLoadingAction.invoke()
        }
        catchError(RoomLoadingErrorHandler(this@RoomVm))
    }

    fun setAdmin(roomId: String, userId: String, isAdmin: Boolean) = bg {
        doWork {
            ServiceManager.roomService.setAdmin(createRequestBody(JSONObject().put("roomId", roomId).put("userId", userId).put("isAdmin", if (isAdmin) 1 else 0)))
            toastMessage(com.lin.moduleav.R.string.set_success)
            CancelLoadingAction.invoke()
        }
        catchError(RoomLoadingErrorHandler(this@RoomVm))
    }
}
