package com.lin.moduleuser.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.UserInfoManager
import com.lin.baselib.viewmodel.BaseVM

/** The personal page: the signed-in user from the server, the log service's set-up, the logout. */
class PersonalViewModel(application: Application) : BaseVM(application) {

    private val userInfoData = MutableLiveData<UserInfo>()
    private val inviteCountdownData = MutableLiveData<Long>()

    /** True once the server dropped the session, false when the logout failed. */
    val logoutData = MutableLiveData<Boolean>()

    /** Whether the log service is set up for this session. */
    var slsInitialized = false

    fun userInfoLiveData(): LiveData<UserInfo> = userInfoData

    fun inviteCountdownLiveData(): LiveData<Long> = inviteCountdownData

    /** The user again, kept as the signed-in user's info; then the log service, once a session. */
    fun refresh() {
        bgDefault {
            val info = ServiceManager.userService.getUserInfo()
            UserInfoManager.updateUserInfo(info)
            userInfoData.value = info
            SlsLogInitContinuation(this@PersonalViewModel)
        }
    }

    fun logout() = bg {
        doWork { LogoutContinuation(this@PersonalViewModel) }
        catchError(LogoutErrorHandler(this@PersonalViewModel))
    }
}
