package com.lin.baselib.bean.user

/** A blocked user; lastSequence the cursor of the list. */
class BlackListBean {
    var uid: String? = null
    var nickname: String = ""
    var avatar: String = ""
    var level: Int = 0
    var lastSequence: Long = 0
}
