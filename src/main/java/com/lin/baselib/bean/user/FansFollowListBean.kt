package com.lin.baselib.bean.user

/** A row of the following or fans list; followed 0 not, 1 followed, 2 both ways; lastSequence the cursor. */
data class FansFollowListBean(
    var uid: Long = 0,
    var nickname: String = "",
    var avatar: String = "",
    var level: Int = 0,
    var followed: Int = 0,
    var lastSequence: Long = 0,
)
