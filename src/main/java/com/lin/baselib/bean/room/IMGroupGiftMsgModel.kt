package com.lin.baselib.bean.room

/**
 * A gift as the room's group tells it (msgType "gift"; a barrage is the same with its content):
 * the sender, the receiver, the gift and its count, the combo and the reward multiple.
 */
data class IMGroupGiftMsgModel(
    var senderId: String = "",
    var senderName: String = "",
    var senderAvatar: String = "",
    var senderLevel: Int = 0,
    var senderIsUpstart: Int = 0,
    var senderIsAdmin: Int = 0,
    var receiverUserId: String = "",
    var receiverName: String = "",
    var giftId: Int = 0,
    var giftIcon: String = "",
    var giftWebp: String = "",
    var giftNum: Int = 0,
    var isCombo: Int = 0,
    var multiple: Int = 0,
    var mp4Url: String = "",
    var content: String = "",
)
