package com.lin.modulelogin.activity

import android.content.Intent
import android.os.Bundle
import app.login.GoogleSignInHelper
import app.login.LoginCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.createVM
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.ToastUtil
import com.lin.baselib.util.UserInfoManager
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.lin.modulelogin.R
import com.lin.modulelogin.dailog.AccountLoginDialogFragment
import com.lin.modulelogin.dailog.EnvSwitchDialog
import com.lin.modulelogin.databinding.ActivityLoginBinding
import com.lin.modulelogin.viewModel.LoginViewModel
import login.LoginResultListener

/**
 * The login screen: the account login dialog, and Google, Facebook and LINE sign-in, whose
 * results the backend turns into a login. A long press on the logo switches the environment.
 */
@Route(path = "/login/Llogin")
class LoginActivity : BaseActivity<ActivityLoginBinding>(), LoginResultListener {

    private val viewModel by lazy { createVM<LoginViewModel>() }
    private val googleSignInHelper = GoogleSignInHelper()
    private val callbackManager by lazy { CallbackManager.Factory.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googleSignInHelper.initSignInClient(this)
        LoginManager.getInstance().registerCallback(callbackManager, LoginCallback(this))
    }

    override fun initOtherViewData() {
        binding.tvAccountLogin.doubleCheckClick {
            AccountLoginDialogFragment().show(supportFragmentManager, ACCOUNT_LOGIN)
        }
        binding.tvGoogleLogin.doubleCheckClick { googleSignInHelper.startSignIn(this) }
        binding.tvFacebookLogin.doubleCheckClick {
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
        }
        binding.tvLineLogin.doubleCheckClick {
            val params = LineAuthenticationParams.Builder().scopes(listOf(Scope.PROFILE)).build()
            startActivityForResult(LineLoginApi.getLoginIntent(this, getString(R.string.line_channel_id), params), REQUEST_LINE)
        }
        binding.ivLogo.setOnLongClickListener {
            EnvSwitchDialog().show(supportFragmentManager, "envSwitch")
            true
        }
    }

    override fun observeLiveData() {
        // The account login dialog handles its own results while it is open.
        viewModel.getResultLiveData().observe(this) {
            if (it == null || supportFragmentManager.findFragmentByTag(ACCOUNT_LOGIN) != null) return@observe
            UserInfoManager.updateLoginModel(it)
            ARouter.getInstance().build("/main/main")
                .withBoolean("isDailySign", it.isDailySign)
                .withBoolean("isAutoLogin", false)
                .withInt("registerAllocation", it.registerAllocation)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_GOOGLE -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (task.isSuccessful) viewModel.thirdLogin("google", task.result.idToken.orEmpty())
                else ToastUtil.toastShortMessage(R.string.login_failed)
            }
            REQUEST_LINE -> {
                val result = LineLoginApi.getLoginResultFromIntent(data)
                if (result.responseCode == LineApiResponseCode.SUCCESS) {
                    viewModel.thirdLogin("line", result.lineCredential!!.accessToken.tokenString)
                } else if (result.responseCode != LineApiResponseCode.CANCEL) {
                    ToastUtil.toastShortMessage(R.string.login_failed)
                }
            }
            else -> callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSuccess(result: LoginResult) {
        viewModel.thirdLogin("facebook", result.accessToken.token)
    }

    override fun onCancel() {}

    override fun onError() {
        ToastUtil.toastShortMessage(R.string.login_failed)
    }

    companion object {
        private const val ACCOUNT_LOGIN = "accountLogin"

        /** GoogleSignInHelper starts its sign-in with this request code. */
        private const val REQUEST_GOOGLE = 6888
        private const val REQUEST_LINE = 6889
    }
}
