package com.lin.moduleuser.act

import android.content.Intent
import androidx.core.content.ContextCompat
import app.callbacks2.UiStateObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.activity.BaseActivity
import com.lin.baselib.createVM
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.toastMessage
import com.lin.moduleuser.R
import com.lin.moduleuser.databinding.ActivityAccountLogoutBinding
import com.lin.moduleuser.viewModel.SettingViewModel

/** Deletes the account: then the login screen, where the account can't sign in again. */
@Route(path = "/user/account_logout")
class AccountLogoutActivity : BaseActivity<ActivityAccountLogoutBinding>() {

    private val viewModel by lazy { createVM<SettingViewModel>() }

    override fun isToolBarEnable() = true

    override fun getToolBarTitle(): String = getString(R.string.delete_account)

    override fun initOtherViewData() {
        binding.logoutButton.doubleCheckClick { viewModel.deleteAccount() }
    }

    override fun observeLiveData() {
        viewModel.deleteAccountLiveData.observe(this, UiStateObserver(this, 8))
    }
}
