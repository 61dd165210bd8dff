package com.lin.baselib.bean

/** The new-user gift received: the user's coins with it. */
data class ReceiveNewUserBean(
    var coin: Int = 0,
)
