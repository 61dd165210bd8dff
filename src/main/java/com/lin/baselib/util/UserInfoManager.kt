package com.lin.baselib.util

import com.google.gson.Gson
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.login.LoginModel
import com.lin.baselib.mmkv.MMKVUtils

/**
 * The signed-in user: the login model (token and user info) that the last login returned, kept in
 * the "userConfig" store so that the next start signs in again with it.
 */
object UserInfoManager {

    private val gson = Gson()

    val loginModel: LoginModel?
        get() = MMKVUtils["userConfig"].readString("loginModel", "")
            .takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, LoginModel::class.java) }

    val userInfo: UserInfo? get() = loginModel?.userInfo

    @JvmName("loginModelOf")
    fun getLoginModel(): LoginModel? = loginModel

    @JvmName("userInfoOf")
    fun getUserInfo(): UserInfo? = userInfo

    /** Stores the model of a login; null signs the user out. */
    fun updateLoginModel(model: LoginModel?) {
        MMKVUtils["userConfig"].saveData("loginModel", model?.let { gson.toJson(it) })
    }
}
