package com.lin.baselib.bean

/** Another user's profile, as the information card and the new-follows list show it. */
data class OtherUserInformationBean(
    var userId: String = "",
    var nickname: String = "",
    var avatar: String? = "",
    var level: Int = 0,
    var userCode: String = "",
    /** "1" when the user follows this one. */
    var followed: String = "0",
)
