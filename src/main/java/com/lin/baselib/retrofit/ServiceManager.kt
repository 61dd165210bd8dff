package com.lin.baselib.retrofit

import com.lin.baselib.createService

object ServiceManager {
    val loginService: LoginService by lazy { createService(LoginService::class.java) }
}
