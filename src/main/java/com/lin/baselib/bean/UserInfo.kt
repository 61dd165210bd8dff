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
    /** The user's public number, its uid in the rooms' RTC channels. */
    var userCode: String = "",
    /** The user has the discount package to be offered. */
    var isDiscountPackage: Boolean = false,
)
