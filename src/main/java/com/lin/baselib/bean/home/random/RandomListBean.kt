package com.lin.baselib.bean.home.random

/** An online user of the random cards; follows is 1 when the caller follows the user. */
data class RandomListBean(
    var userId: String = "",
    var userCode: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var level: Int = 0,
    var gender: Int = 0,
    var age: Int = 0,
    var signature: String = "",
    var follows: Int = 0,
)
