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
    private var storedJson = ""
    private var stored: LoginModel? = null

    /**
     * The same object while the store holds the same login, so that changes to it hold. One thread
     * at a time: the network threads and the main thread read it at once after a login.
     */
    val loginModel: LoginModel?
        @Synchronized get() {
            val json = MMKVUtils["userConfig"].readString("loginModel", "")
            if (json != storedJson) {
                storedJson = json
                stored = json.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, LoginModel::class.java) }
            }
            return stored
        }

    val userInfo: UserInfo? get() = loginModel?.userInfo

    @JvmName("loginModelOf")
    fun getLoginModel(): LoginModel? = loginModel

    @JvmName("userInfoOf")
    fun getUserInfo(): UserInfo? = userInfo

    /** The signed-in user's latest info, kept with the login. */
    fun updateUserInfo(info: UserInfo) {
        loginModel?.let { updateLoginModel(it.copy(userInfo = info)) }
    }

    /** The rewards waiting in the task centre, whose red point shows while there are any. */
    fun taskRedPointShowUpdate(count: Int) {
        MMKVUtils["userConfig"].saveData("taskReceiveCount", count)
    }

    fun taskRedPointShowCheck(): Boolean = MMKVUtils["userConfig"].readInt("taskReceiveCount", 0) > 0

    /** Stores the model of a login; null signs the user out. */
    fun updateLoginModel(model: LoginModel?) {
        MMKVUtils["userConfig"].saveData("loginModel", model?.let { gson.toJson(it) })
    }
}
