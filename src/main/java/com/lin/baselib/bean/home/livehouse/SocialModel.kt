package com.lin.baselib.bean.home.livehouse

/** A room of the explore tab's social list. */
data class SocialModel(
    var userId: String = "",
    var userCode: String = "",
    var nickname: String = "",
    var roomId: String = "",
    var liveCover: String = "",
    var avatar: String = "",
    var roomType: Int = 0,
    var viewers: Int = 0,
)
