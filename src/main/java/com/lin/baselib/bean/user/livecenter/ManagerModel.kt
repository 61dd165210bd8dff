package com.lin.baselib.bean.user.livecenter

/** A user of an anchor's manager or black list; lastSequence the cursor of the list. */
data class ManagerModel(
    var userId: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var level: Int = 0,
    var lastSequence: String = "0",
)
