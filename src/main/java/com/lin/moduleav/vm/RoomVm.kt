package com.lin.moduleav.vm

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.bean.gift.GiftInfo
import com.lin.baselib.bean.live.MaiBasicVoInfo
import com.lin.baselib.bean.redpacket.RedPacketReceiveModel
import com.lin.baselib.bean.user.BlackListBean
import com.lin.baselib.bean.user.CoinBalance
import com.lin.baselib.bean.room.FollowStatus
import com.lin.baselib.bean.room.GameConfigModel
import com.lin.baselib.bean.room.GameModel
import com.lin.baselib.bean.room.LiverCloseModel
import com.lin.baselib.bean.room.LiverRoomModel
import com.lin.baselib.bean.room.LiverStopLiveModel
import com.lin.baselib.bean.room.RealtimeHotInfo
import com.lin.baselib.bean.room.RoomAfterInfo
import com.lin.baselib.bean.room.RoomConfig
import com.lin.baselib.bean.room.dataCard.UserStatusInfo
import com.lin.baselib.bean.share.ShareInfo
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.viewmodel.BaseVM
import com.lin.baselib.viewmodel.LifecycleCallback
import com.lin.libav.RoleCategory
import com.lin.libav.RoomCategory
import com.lin.moduleav.model.LiverRoomModelImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import com.lin.moduleav.gift.GiftTypeMenu
import gift.StatsHolder
import org.json.JSONArray
import org.json.JSONObject
import room.RoomInfo2
import room.RoomManager

/**
 * A room screen's work with the server: joining the room (the check, the join and its after-info,
 * the enter reports), following, the user card's actions, the report, the share and the hot rank;
 * and the host's: the room config, the cover, the start, the room's change and the stop.
 */
class RoomVm(application: Application) : BaseVM(application) {
    private val liverStopLive = MutableLiveData<LiverStopLiveModel>()
    private val userState = MutableLiveData<FollowStatus>()
    val shareInfoLiveData = MutableLiveData<ShareInfo>()
    /** The hot rank; null when it failed. */
    val hotListLiveData = MutableLiveData<List<RealtimeHotInfo>?>()
    /** The room that the last join gave, with its after-info. */
    val roomJoinedLiveData = MutableLiveData<Pair<LiverRoomModel, RoomAfterInfo>>()

    /** The host's summary of the live that the host stopped. */
    val liverCloseLiveData = MutableLiveData<LiverCloseModel>()
    /** The host's room config, as the server gave it last. */
    val roomConfigFlow = MutableSharedFlow<RoomConfig>(replay = 1)
    /** Whether the host may start a voice live (the config's voiceStart). */
    val roomStateLiveData = MutableLiveData<Boolean>()
    /** True: the prepare screen starts a voice live at once. */
    val configLiveData = MutableLiveData<Boolean>()
    /** The host's room after a change of its type, ticket, title or cover. */
    val roomInfoUpdatedLiveData = MutableLiveData<LiverRoomModelImpl>()
    private val liveCover = MutableLiveData<String>()
    /** The user's coins, for the gift panel. */
    private val coinLiveData = MutableLiveData<Long>()

    /** A paid room's payment: 0 paid, else the server's code (30003 short of coins, 50031 the first top-up's offer). */
    val payStatusLiveData = MutableLiveData<Int?>()

    private var onPaidAction: (() -> Unit)? = null
    /** The users that the host blocked from the room while it lasts. */
    private val blackList = ArrayList<BlackListBean>()

    fun getBlackList(): MutableList<BlackListBean> = blackList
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

    fun roomStateLiveData() = coinLiveData

    /** The user's coins, as the server keeps them. */
    fun loadRoomData() = bg {
        doWork { coinLiveData.value = ServiceManager.userService.getUserInfo().coin }
        catchError(RoomErrorHandler(this@RoomVm))
    }

    fun loadGifts(type: GiftTypeMenu, callback: LifecycleCallback<List<GiftInfo>>) = bg {
        doWork { callback.onSuccess(ServiceManager.giftService.giftList(type.ordinal)) }
        catchError { callback.onError(it) }
    }

    /**
     * A gift to one recipient (a combo's, or in combo mode). The gift's message reaches the room,
     * roomMsgVm's too, through the group; the coins left go to the panel.
     */
    fun sendGiftRequest(
        roomMsgVm: RoomMsgVm, batchId: String, giftId: String, sourceId: String, receiverId: String, maiUserId: String,
        giftType: String, handlerType: String, roomId: String, isComboMode: Boolean, callback: LifecycleCallback<CoinBalance>,
    ) = sendGift(callback) {
        ServiceManager.giftService.sendGift(createRequestBody(JSONObject().put("batchId", batchId).put("giftId", giftId)
            .put("sourceId", sourceId).put("receiverId", receiverId).put("maiUserId", maiUserId).put("type", giftType)
            .put("handlerType", handlerType).put("roomId", roomId).put("isCombo", if (isComboMode) 1 else 0)))
    }

    /** A gift to each of the chosen recipients. */
    fun sendMultipleGifts(
        roomId: String, giftId: String, isCombo: Int, sourceId: String, giftType: String, handlerType: String,
        receivers: List<MaiBasicVoInfo>, callback: LifecycleCallback<CoinBalance>,
    ) = sendGift(callback) {
        val list = JSONArray()
        receivers.forEach { list.put(JSONObject().put("maiIndex", it.maiIndex).put("maiUserId", it.maiUserId)) }
        ServiceManager.giftService.sendMultipleGifts(createRequestBody(JSONObject().put("roomId", roomId).put("giftId", giftId)
            .put("isCombo", isCombo).put("sourceId", sourceId).put("type", giftType).put("handlerType", handlerType).put("receivers", list)))
    }

    /** A send, one at a time: the coins left, or the error to the panel. */
    private fun sendGift(callback: LifecycleCallback<CoinBalance>, send: suspend () -> CoinBalance) = bg {
        StatsHolder.setSending(true)
        doWork {
            val balance = send()
            StatsHolder.setSending(false)
            coinLiveData.value = balance.coin
            callback.onSuccess(balance)
        }
        catchError {
            StatsHolder.setSending(false)
            callback.onError(it)
        }
    }

    /** A red packet into the room: now (sendType 1) or after delayTime seconds (2). */
    fun sendRedPacket(
        giftId: Long, roomId: String, roomSessionId: String, roomType: Int, liverId: String, amount: Long, count: Int,
        delayTime: Long, sendType: Int, callback: LifecycleCallback<CoinBalance>,
    ) = bg {
        doWork {
            val balance = ServiceManager.giftService.sendRedPacket(createRequestBody(JSONObject().put("giftId", giftId)
                .put("roomId", roomId).put("roomSessionId", roomSessionId).put("roomType", roomType).put("liverId", liverId)
                .put("amount", amount).put("count", count).put("delayTime", delayTime).put("sendType", sendType)))
            coinLiveData.value = balance.coin
            callback.onSuccess(balance)
        }
        catchError {
            RoomErrorHandler(this@RoomVm).invoke(it)
            callback.onError(it)
        }
    }

    fun openRedPacket(roomId: String, redPacketId: String, userId: String, callback: LifecycleCallback<RedPacketReceiveModel>) = bg {
        doWork {
            callback.onSuccess(ServiceManager.giftService.openRedPacket(createRequestBody(JSONObject().put("roomId", roomId)
                .put("redPacketId", redPacketId).put("userId", userId))))
        }
        catchError(RedPacketErrorHandler(callback))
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

    /** The room's game entry, when the game service has games. */
    val gameConfig = MutableLiveData<GameConfigModel>()

    fun loadGameConfig(roomId: String) = bgDefault { gameConfig.value = ServiceManager.gameService.gameConfig(roomId) }

    /** The game that the room's chooser chose last. */
    val selectedGame = MutableLiveData<String>()

    fun selectGame(gameId: String) {
        selectedGame.value = gameId
    }

    /** The games that the room may choose. */
    fun loadGames(callback: LifecycleCallback<MutableList<GameModel>>) = bg {
        doWork { callback.onSuccess(ServiceManager.gameService.gameList()) }
        catchError { callback.onError(it) }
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

    /** The uploaded cover's URL. */
    fun liveCover() = liveCover

    /** The cover that the room type dialog uploaded, the same as the prepare screen's. */
    fun getRoomTypeChangeData() = liveCover

    fun reportLog(tag: String, content: String) = HahaLogUtil.d(tag, content)

    /** An event of the room for the logs: its name, the user and what else it carries. */
    fun reportEvent(event: String, userId: String, params: Map<String, String>?, content: String) =
        HahaLogUtil.d(event, "userId=$userId ${params.orEmpty()} $content")

    fun loadRoomConfig() = bg {
        doWork {
            val config = ServiceManager.roomService.roomConfig()
            roomConfigFlow.emit(config)
            roomStateLiveData.value = config.voiceStart == 1
        }
        catchError(RoomErrorHandler(this@RoomVm))
    }

    fun uploadLiveCover(filePath: String) = bg {
        doWork { uploadLiveCoverSuspend(filePath, this@RoomVm) }
        catchError(RoomLoadingErrorHandler(this@RoomVm))
    }

    /** The host's room goes live on the server as the prepare screen set it; callback tells whether it did. */
    fun startLive(room: LiverRoomModelImpl, callback: (Boolean) -> Unit) = bg {
        doWork {
            val model = ServiceManager.roomService.startLive(createRequestBody(JSONObject().apply {
                put("roomType", room.roomType)
                put("roomTicket", room.roomTicket)
                put("roomTitle", room.roomTitle)
                put("liveCover", room.liveCover)
                put("roomCategory", if (room.roomCategory == RoomCategory.AUDIO) 2 else 1)
            }))
            room.roomId = model.roomId
            room.roomType = model.roomType
            room.roomTitle = model.roomTitle
            room.liverRoomModel = model
            callback(true)
        }
        catchError {
            RoomErrorHandler(this@RoomVm).invoke(it)
            callback(false)
        }
    }

    /** The host changes the live room (under the loading dialog). */
    fun updateRoomInfo(cover: String, ticket: String, title: String, type: Int) = bg {
        doWork {
            ServiceManager.roomService.updateRoomInfo(createRequestBody(JSONObject().apply {
                put("roomCover", cover)
                put("roomTicket", ticket)
                put("roomTitle", title)
                put("roomType", type)
            }))
            CancelLoadingAction.invoke()
            (RoomManager.getCurrentRoom() as? LiverRoomModelImpl)?.let {
                it.liveCover = cover
                it.roomTicket = ticket
                it.roomTitle = title
                it.roomType = type
                roomInfoUpdatedLiveData.value = it
            }
        }
        catchError(RoomLoadingErrorHandler(this@RoomVm))
    }

    /** The host's live ends on the server: its summary. */
    fun stopLive(roomId: String) = bg {
        doWork {
            liverCloseLiveData.value = ServiceManager.roomService.stopLive(createRequestBody(JSONObject().put("roomId", roomId)))
        }
        catchError(RoomErrorHandler(this@RoomVm))
    }
}
