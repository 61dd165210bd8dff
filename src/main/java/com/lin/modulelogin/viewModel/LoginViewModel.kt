package com.lin.modulelogin.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lin.baselib.bean.ConfigResourcesBean
import com.lin.baselib.bean.login.LoginModel
import com.lin.baselib.bean.splash.OpenScreenModel
import com.lin.baselib.createRequestBody
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM
import org.json.JSONObject

/**
 * The start and the login screen: the server config, the open-screen picture, the auto login of
 * a stored user, and the account and third-party logins.
 */
class LoginViewModel(application: Application) : BaseVM(application) {

    val configLiveData: MutableLiveData<ConfigResourcesBean?> by lazy { MutableLiveData() }
    val openScreenLiveData: MutableLiveData<OpenScreenModel?> by lazy { MutableLiveData() }
    val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val loginResult: MutableLiveData<LoginModel?> by lazy { MutableLiveData() }

    /** The user that the auto login signs in again. */
    private var userId: String? = null

    fun getResultLiveData(): MutableLiveData<LoginModel?> = loginResult

    fun updateUserId(userId: String?) {
        this.userId = userId
    }

    fun loadConfig() {
        bg {
            doWork { configLiveData.value = ServiceManager.loginService.getConfigResources() }
            catchError { configLiveData.value = null }
        }
    }

    fun loadOpenScreen() {
        bg {
            doWork { openScreenLiveData.value = ServiceManager.loginService.getOpenScreen() }
            catchError { openScreenLiveData.value = null }
        }
    }

    /** Signs the stored user in again with its token; loading is true while it runs. */
    fun login() {
        loadingLiveData.value = true
        bg {
            doWork {
                loginResult.value = ServiceManager.loginService.autoLogin(userId.orEmpty())
                loadingLiveData.value = false
            }
            catchError {
                loginResult.value = null
                loadingLiveData.value = false
            }
        }
    }

    fun login(account: String, password: String) {
        val params = JSONObject()
        params.put("account", account)
        params.put("password", password)
        request { ServiceManager.loginService.login(params.createRequestBody()) }
    }

    /** A Google, Facebook or LINE sign-in, which the backend turns into a login. */
    fun thirdLogin(type: String, token: String) {
        val params = JSONObject()
        params.put("type", type)
        params.put("token", token)
        request { ServiceManager.loginService.thirdLogin(params.createRequestBody()) }
    }

    private fun request(call: suspend () -> LoginModel) {
        bg {
            doWork { loginResult.value = call() }
            catchError {
                loginResult.value = null
                if (it is HahaException) toastMessage(it.message)
            }
        }
    }
}
