package com.lin.baselib.bean

data class UserInfo(
    var userId: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var level: Int = 0,
    var coin: Long = 0,
    /** False keeps screenshots and screen recording off the app's dialogs. */
    var isScreen: Boolean = true,
    /** A muted account: it can't send chat messages. */
    var isForbidWords: Boolean = false,
    // The user centre's fields.
    var userCode: String = "",
    /** 1 for an anchor. */
    var type: Int = 0,
    var follows: Int = 0,
    var fansCount: Int = 0,
    var pearl: Long = 0,
    var gender: Int = 0,
    /** Milliseconds since 1970, as text; "0" when not set. */
    var birthday: String = "0",
    /** Seconds left of the invite offer. */
    var inviteCountdown: Int = 0,
    var pictureFrameUrl: String = "",
    var nobleUrl: String = "",
    var isCoinTransfer: Boolean = false,
    var fansRankingAvatarList: List<String> = emptyList(),
    var taskReceiveCount: Int = 0,
    var specialId: String = "",
    var specialIdUseStatus: String = "",
    var specialIdStatus: String = "",
    /** The user has the discount package to be offered. */
    var isDiscountPackage: Boolean = false,
    /** The prepare screen opens on the voice live (an anchor who may start one). */
    var isShowVoiceStart: Boolean = false,
    // What the room's chat rows show of the sender (1 for yes).
    var isUpstart: Int = 0,
    var isProxy: Int = 0,
    var operationProxy: Int = 0,
    /** The public chat bubble, a code of the resource packs; 0 for none. */
    var publicChatBubbleTag: Int = 0,
    var isShowGiftWeekIcon: Boolean = false,
    var newUserIcon: String = "",
    var isShowPkMvpIcon: Boolean = false,
    /** 0 without VIP. */
    var nobleType: Int = 0,
)
