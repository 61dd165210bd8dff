package com.lin.moduleav.vm

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lin.baselib.bean.redpacket.RedPacketInfo
import com.lin.baselib.bean.room.IMGroupGiftMsgModel
import audioroom.AudioRoomManager
import com.lin.baselib.bean.audioRoom.imIssued.MultipleAudioInviteIM
import com.lin.baselib.bean.room.IMRoomTypeChangeBean
import com.lin.baselib.bean.room.LiverForceCloseModel
import com.lin.baselib.bean.room.LiverStopLiveModel
import com.lin.baselib.bean.room.RoomChatMsg
import com.lin.baselib.bean.room.UserEnterRoom
import com.lin.baselib.util.HahaIMUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.viewmodel.BaseVM
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The room's IM group: joined with the room, left with it. Its messages (custom JSON by
 * "msgType") go to the room's handlers: a host's stop, a forced close, a warning, a type change,
 * a kick and a new admin (these two for the signed-in user only); the room's own traffic: chat,
 * gifts, barrages, entrances and red packets (a big one as a banner in every room); the host's PK
 * ("pk", to PKVm) and the link mic ("linkMic", to the room's LinkMicView); a voice room's
 * ("audio") go to AudioRoomManager, then to the room's handler.
 */
class RoomMsgVm(application: Application) : BaseVM(application) {
    private var groupId: String? = null
    private var onLiverStopLive: ((LiverStopLiveModel) -> Unit)? = null
    private var onStopLive: ((LiverForceCloseModel) -> Unit)? = null
    private var onWarning: ((String) -> Unit)? = null
    private var onRoomTypeChange: ((IMRoomTypeChangeBean) -> Unit)? = null
    private var onKicked: (() -> Unit)? = null
    private var onBecomeManager: (() -> Unit)? = null
    private var onChat: ((RoomChatMsg) -> Unit)? = null
    private var onGift: ((IMGroupGiftMsgModel) -> Unit)? = null
    private var onBarrage: ((IMGroupGiftMsgModel) -> Unit)? = null
    private var onUserEnter: ((UserEnterRoom) -> Unit)? = null
    private var onRedPacket: ((RedPacketInfo) -> Unit)? = null
    private var onRedPacketBanner: ((RedPacketInfo) -> Unit)? = null
    private var onAudioMessage: ((MultipleAudioInviteIM) -> Unit)? = null
    private var onPkMessage: ((JsonObject) -> Unit)? = null
    private var onLinkMicMessage: ((JsonObject) -> Unit)? = null

    private val listener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (msg.groupID == null || msg.groupID != groupId) return
            val data = msg.customElem?.data ?: return
            val json = runCatching { JsonParser.parseString(String(data)).asJsonObject }.getOrNull() ?: return
            handle(json)
        }
    }

    /** The host's live ended (for the viewers). */
    fun setOnLiverStopLiveListener(listener: (LiverStopLiveModel) -> Unit) {
        onLiverStopLive = listener
    }

    /** The host's live was closed by force (for the host). */
    fun setOnStopLiveListener(listener: (LiverForceCloseModel) -> Unit) {
        onStopLive = listener
    }

    fun setOnWarningListener(listener: (String) -> Unit) {
        onWarning = listener
    }

    fun setOnRoomTypeChangeListener(listener: (IMRoomTypeChangeBean) -> Unit) {
        onRoomTypeChange = listener
    }

    fun setOnKickListener(listener: () -> Unit) {
        onKicked = listener
    }

    fun setOnBecomeManagerListener(listener: () -> Unit) {
        onBecomeManager = listener
    }

    fun setOnChatListener(listener: (RoomChatMsg) -> Unit) {
        onChat = listener
    }

    fun setOnGiftListener(listener: (IMGroupGiftMsgModel) -> Unit) {
        onGift = listener
    }

    fun setOnBarrageListener(listener: (IMGroupGiftMsgModel) -> Unit) {
        onBarrage = listener
    }

    fun setOnUserEnterListener(listener: (UserEnterRoom) -> Unit) {
        onUserEnter = listener
    }

    fun setOnRedPacketListener(listener: (RedPacketInfo) -> Unit) {
        onRedPacket = listener
    }

    fun setOnRedPacketBannerListener(listener: (RedPacketInfo) -> Unit) {
        onRedPacketBanner = listener
    }

    fun setOnAudioMessageListener(listener: (MultipleAudioInviteIM) -> Unit) {
        onAudioMessage = listener
    }

    /** A PK message ("pk", by its type) of the host's room. */
    fun setOnPkListener(listener: (JsonObject) -> Unit) {
        onPkMessage = listener
    }

    /** A link mic message ("linkMic": apply, accept, exit). */
    fun setOnLinkMicListener(listener: (JsonObject) -> Unit) {
        onLinkMicMessage = listener
    }

    /** Joins the room's group (once signed in to the IM), out of the group before. */
    fun joinGroup(groupId: String) {
        quitGroup()
        this.groupId = groupId
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
        HahaIMUtil.repeatLogin {
            V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
                override fun onSuccess() = Unit

                override fun onError(code: Int, desc: String?) {
                    HahaLogUtil.d("room group $groupId: $code $desc")
                }
            })
        }
    }

    fun quitGroup() {
        val id = groupId ?: return
        groupId = null
        V2TIMManager.getInstance().quitGroup(id, null)
    }

    private fun handle(json: JsonObject) {
        val me = UserInfoManager.userInfo?.userId
        when (runCatching { json.get("msgType")?.asString }.getOrNull()) {
            "stopLive" -> onLiverStopLive?.invoke(gson().fromJson(json, LiverStopLiveModel::class.java))
            "forceClose" -> onStopLive?.invoke(gson().fromJson(json, LiverForceCloseModel::class.java))
            "warning" -> onWarning?.invoke(json.get("message")?.asString.orEmpty())
            "roomTypeChange" -> onRoomTypeChange?.invoke(gson().fromJson(json, IMRoomTypeChangeBean::class.java))
            "kick" -> if (json.get("userId")?.asString == me) onKicked?.invoke()
            "setAdmin" -> if (json.get("userId")?.asString == me) onBecomeManager?.invoke()
            "chat" -> onChat?.invoke(gson().fromJson(json, RoomChatMsg::class.java))
            "gift" -> onGift?.invoke(gson().fromJson(json, IMGroupGiftMsgModel::class.java))
            "barrage" -> onBarrage?.invoke(gson().fromJson(json, IMGroupGiftMsgModel::class.java))
            "enter" -> onUserEnter?.invoke(gson().fromJson(json, UserEnterRoom::class.java))
            "redPacket" -> onRedPacket?.invoke(gson().fromJson(json, RedPacketInfo::class.java))
            "redPacketBanner" -> onRedPacketBanner?.invoke(gson().fromJson(json, RedPacketInfo::class.java))
            "pk" -> onPkMessage?.invoke(json)
            "linkMic" -> onLinkMicMessage?.invoke(json)
            "audio" -> gson().fromJson(json, MultipleAudioInviteIM::class.java).let {
                AudioRoomManager.onRoomMessage(it)
                onAudioMessage?.invoke(it)
            }
        }
    }

    override fun onCleared() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
        quitGroup()
    }
}
