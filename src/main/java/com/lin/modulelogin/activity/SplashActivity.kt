package com.lin.modulelogin.activity

import android.content.Intent
import android.os.CountDownTimer
import app.callbacks2.ObserverRouter
import app.callbacks2.UiCallbackRouter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.bean.login.LoginModel
import com.lin.baselib.bean.splash.OpenScreenModel
import com.lin.baselib.createVM
import com.lin.baselib.loadImage
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.util.UserInfoManager
import com.lin.modulelogin.R
import com.lin.modulelogin.dailog.TipsDialogFragment
import com.lin.modulelogin.databinding.ActivitySplashBinding
import com.lin.modulelogin.viewModel.LoginViewModel

/**
 * The launcher: the agreement on a first run, then the server config and the open-screen
 * picture; a stored user is signed in again and goes to the main screen, any other to the login.
 */
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private val loginViewModel by lazy { createVM<LoginViewModel>() }

    /** The login of the stored user, once the auto login has returned it. */
    private var loginModel: LoginModel? = null
    private var left = false

    /** Leaves the splash if the auto login takes longer than this. */
    private val countdownTimer by lazy {
        object : CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvCountdown.text = getString(R.string.countdown_seconds, (millisUntilFinished / 1000 + 1).toInt())
            }

            override fun onFinish() = skipSplash()
        }
    }

    fun getViewModel(): LoginViewModel = loginViewModel

    fun getCountdownTimer(): CountDownTimer = countdownTimer

    override fun initOtherViewData() {
        if (MMKVUtils["loginConfig"].readBoolean("isShowPermissionDialig", true)) {
            TipsDialogFragment().apply { setAgreeCallback { loadStart() } }
                .show(supportFragmentManager, "tipsDialog")
        } else {
            loadStart()
        }
    }

    private fun loadStart() {
        loginViewModel.loadOpenScreen()
        loginViewModel.loadConfig()
    }

    override fun observeLiveData() {
        loginViewModel.configLiveData.observe(this, ConfigResultCallback(this))
        loginViewModel.loadingLiveData.observe(this, LoadingStateCallback(this))
        loginViewModel.getResultLiveData().observe(this, ObserverRouter(this, 12))
        loginViewModel.openScreenLiveData.observe(this, UiCallbackRouter(this, 8))
    }

    /** No stored user: on to the login screen. */
    fun goToMain() {
        skipSplash()
    }

    /** Leaves the splash, once: to the main screen after an auto login, else to the login. */
    fun skipSplash() {
        if (left) return
        left = true
        countdownTimer.cancel()
        val model = loginModel
        if (model != null) {
            ARouter.getInstance().build("/main/main")
                .withBoolean("isDailySign", model.isDailySign)
                .withBoolean("isAutoLogin", true)
                .withInt("registerAllocation", model.registerAllocation)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        } else {
            ARouter.getInstance().build("/login/Llogin").navigation()
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownTimer.cancel()
    }

    companion object {
        private const val COUNTDOWN_MILLIS = 5000L

        /** A signed-in stored user is kept for the main screen; a failed one goes to the login. */
        @JvmStatic
        fun onLoginResult(activity: SplashActivity, model: LoginModel?) {
            if (model != null) {
                UserInfoManager.updateLoginModel(model)
                activity.loginModel = model
            }
        }

        /** Shows the picture and keeps the model, whose theme the main screen looks up. */
        @JvmStatic
        fun onOpenScreenLoaded(activity: SplashActivity, model: OpenScreenModel?) {
            if (model == null) return
            MMKVUtils["openScreenConfig"].saveData("openScreenData", Gson().toJson(model))
            if (model.imageUrl.isNotEmpty()) {
                activity.binding.ivOpenScreen.loadImage(activity, model.imageUrl)
            }
        }
    }
}
