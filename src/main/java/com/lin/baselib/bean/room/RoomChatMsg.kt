package com.lin.baselib.bean.room

import com.lin.baselib.bean.IChatMsg

/** A chat message of the room: the sender as the room shows it, and the text. */
class RoomChatMsg : IChatMsg {
    var senderId: String = ""
    var senderNick: String = ""
    var content: String = ""
    var senderIsUpstart: Int = 0
    var roomId: String = ""
    var senderIsCharm: Int = 0
    var senderIsRich: Int = 0
    var senderLevel: Int = 0
    var senderIsAdmin: Int = 0
    var senderIsProxy: Int = 0
    var specialId: String = ""
    /** The sender's public chat bubble (the resource pack's code); 0 for none. */
    var publicChatBubbleTag: Int = 0
    var nobleUrl: String = ""
    var guardianUrl: String = ""
    var firstPay: Boolean = false
    var operationProxy: Int = 0
    var showGiftWeekIcon: Boolean = false
    var newUserIcon: String = ""
    var showPkMvpIcon: Boolean = false

    override val iMsgSendId get() = senderId
    override val currentRoomIsAdmin get() = senderIsAdmin == 1
    override val giftWeekIconShow get() = showGiftWeekIcon
    override val tipIsUpstart get() = senderIsUpstart == 1
    override val isProxy get() = senderIsProxy == 1
}
