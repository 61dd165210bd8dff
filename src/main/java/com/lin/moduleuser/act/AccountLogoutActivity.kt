package com.lin.moduleuser.act

import android.content.Intent
import androidx.core.content.ContextCompat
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
        viewModel.deleteAccountLiveData.observe(this) { statusModel ->
            // A null status changes nothing, and the button stays enabled.
            if (statusModel != null) {
                toastMessage(R.string.account_deleted_success)
                binding.logoutButton.background = ContextCompat.getDrawable(this, R.drawable.shape_cccccc_all_22)
                binding.logoutButton.isEnabled = false
                ARouter.getInstance().build("/login/Llogin").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
            }
        }
    }
}
