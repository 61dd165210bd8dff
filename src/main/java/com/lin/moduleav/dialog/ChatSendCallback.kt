/*
 * Builds a RoomChatMsg from the captured sender profile and text once a send succeeds, then passes
 * it to the fragment's onMessageSent callback if one is set. Send errors are mapped to IM recovery
 * calls or to toasts.
 */
package com.lin.moduleav.dialog

import com.lin.baselib.toastMessage
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.room.RoomChatMsg
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.HahaIMUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.moduleav.R
import kotlin.jvm.internal.Ref
import room.RoomManager
import message.MessageSendListener
import stats.StatsHolder

class ChatSendCallback(
    private val userInfo: UserInfo,
    private val content: String,
    private val adminRef: Ref.IntRef,
    private val fragment: LiveRoomInputV2Fragment
) : MessageSendListener {
    override fun onSuccess() {
        val message = RoomChatMsg()
        message.senderId = userInfo.userId
        message.senderNick = userInfo.nickname
        message.content = content
        message.senderIsUpstart = userInfo.isUpstart
        // Without room info, the room id is empty and the charm and rich flags are 0.
        message.roomId = RoomManager.liveRoomService.getRoomInfo()?.roomId.orEmpty()
        message.senderIsCharm = RoomManager.liveRoomService.getRoomInfo()?.isCharm ?: 0
        message.senderIsRich = RoomManager.liveRoomService.getRoomInfo()?.isRich ?: 0
        // A null level becomes the text "null", which fails to parse and yields 0, as does any
        // non-numeric level.
        message.senderLevel = try {
            Integer.parseInt(userInfo.level.toString())
        } catch (error: Exception) {
            0
        }
        // The shared IntRef is read when the send succeeds, so changes made to it after this
        // callback was created are still used.
        message.senderIsAdmin = adminRef.element
        message.senderIsProxy = userInfo.isProxy
        // The special id is passed only when its use status is exactly "2"; any other status,
        // including null, gives an empty string.
        message.specialId = if (userInfo.specialIdUseStatus == "2") {
            userInfo.specialId
        } else {
            ""
        }
        message.publicChatBubbleTag = userInfo.publicChatBubbleTag
        message.nobleUrl = userInfo.nobleUrl
        message.guardianUrl =
            RoomManager.liveRoomService.getRoomInfo()?.anchorBadgeUrl.orEmpty()
        message.firstPay = StatsHolder.instance.isFirstPay()
        message.operationProxy = userInfo.operationProxy
        message.showGiftWeekIcon = userInfo.isShowGiftWeekIcon
        message.newUserIcon = userInfo.newUserIcon
        message.showPkMvpIcon = userInfo.isShowPkMvpIcon
        fragment.getOnMessageSent()?.invoke(message)
    }

    /**
     * 6013 re-initialises IM and 6014 or 6017 re-login, both without a toast. 10017 shows the mute
     * tip, and any other code is toasted and logged with its number.
     */
    override fun onError(errorCode: Int, errorMsg: String?) {
        when (errorCode) {
            6013 -> HahaIMUtil.init(AppCache.getContext())
            6014, 6017 -> HahaIMUtil.repeatLogin(null)
            10016 -> {
                // This code is silently ignored
            }
            10017 -> toastMessage(fragment, R.string.mute_tips)
            else -> {
                toastMessage(fragment, "Message Send Fail $errorCode")
                HahaLogUtil.d("消息发送失败--$errorCode")
            }
        }
    }
}
