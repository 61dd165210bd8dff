/*
 * Account-and-password login dialog that shares LoginViewModel with its host activity. Typing in b
 * or c updates button e through one AccountTextWatcher. Pressing e shows a loading dialog and
 * calls login with both texts. The result LiveData cancels the loading dialog and, when the result
 * is non-null, stores the login model and navigates to /main/main with new-task and clear-top
 * flags.
 */
package com.lin.modulelogin.dailog

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.util.UserInfoManager
import com.lin.modulelogin.R
import com.lin.modulelogin.databinding.AccountLoginLayoutBinding
import com.lin.modulelogin.viewModel.LoginViewModel

/**
 * @description 账号登录对话框
 */
class AccountLoginDialogFragment : BaseStateDialogFragment<AccountLoginLayoutBinding>() {

    /**
     * This model is scoped to the activity's ViewModelStore and factory, so it is the same
     * LoginViewModel instance that any other user of that store gets for this class.
     */
    private val viewModel by lazy {
        createViewModelLazy(
            LoginViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelProviderFactory }
        ).value
    }

    private var textWatcher: AccountTextWatcher? = null

    override fun init() {
    }

    override fun initViewData() {
        textWatcher = AccountTextWatcher()
        // One watcher serves both fields because its check reads both texts on every change.
        binding.b.addTextChangedListener(textWatcher)
        binding.c.addTextChangedListener(textWatcher)

        binding.e.doubleCheckClick {
            LoadingDialog.showLoadingDialog(requireActivity())
            viewModel.login(binding.b.text.toString(), binding.c.text.toString())
        }

        binding.d.doubleCheckClick {
            dialog?.dismiss()
        }

    }

    override fun observeLiveData() {
        // The loading dialog is cancelled on every emission, including null, so a failed login
        // still clears it; only a non-null result navigates.
        viewModel.getResultLiveData().observe(this) {
            LoadingDialog.cancelLoadingDialog()
            it?.run {
                UserInfoManager.updateLoginModel(this)
                ARouter.getInstance().build("/main/main")
                    .withBoolean("isDailySign", this.isDailySign)
                    .withBoolean("isAutoLogin", false)
                    .withInt("registerAllocation", this.registerAllocation)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
            }
        }
    }

    inner class AccountTextWatcher: TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // The button is enabled only when the account is non-empty and the password has at
            // least 8 characters; for example, an account "a" with a 7-character password keeps it
            // disabled.
            binding.e.isEnabled = !TextUtils.isEmpty(binding.b.text) && binding.c.text.length >= 8
            // The colour and background read isEnabled, so they must be set after the assignment
            // above.
            binding.e.setTextColor(if(binding.e.isEnabled) ContextCompat.getColor(requireContext(),
                R.color.white) else ContextCompat.getColor(requireContext(),
                R.color._9a9a9a))
            binding.e.background = ContextCompat.getDrawable(requireContext(), if(binding.e.isEnabled)
                R.drawable.shape_6d1bff_c22aff_all_22 else R.drawable.shape_white_all_22)
        }
    }

    override fun loadData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        textWatcher = null
    }

}
