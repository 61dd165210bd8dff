package com.lin.baselib.bean.login

import com.lin.baselib.bean.UserInfo

data class LoginModel(
    var token: String = "",
    var isDailySign: Boolean = false,
    var isRegister: Int = 0,
    var registerAllocation: Int = 0,
    var userInfo: UserInfo? = null,
    /** The user and the signature of the IM login that follows the app's login. */
    var userId: String = "",
    var imSign: String = "",
)
