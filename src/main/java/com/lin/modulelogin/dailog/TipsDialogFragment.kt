/*
 * Bottom agreement dialog that cannot be cancelled and consumes the Back key.
 * TipsViewModel.setupAgreement fills text view b from the permission-content, user-agreement and
 * privacy-policy strings. Pressing c agrees; pressing d opens an options dialog whose buttons lead
 * to onAgreeClicked or onCancelClicked. Agreeing saves false under isShowPermissionDialig in the
 * loginConfig MMKV store and runs the agree callback. Both paths log their choice with the user
 * id, clear the listener and dismiss the dialog.
 */
package com.lin.modulelogin.dailog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import androidx.fragment.app.createViewModelLazy
import com.lin.baselib.bean.model.OptionModelBean
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.getStringByResId
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.util.UserInfoManager
import com.lin.modulelogin.R
import com.lin.modulelogin.databinding.FragmentDialogPermissionsBinding
import com.lin.modulelogin.viewModel.TipsViewModel

/**
 * @description 协议提示对话框
 */
class TipsDialogFragment : BaseDialogFragment<FragmentDialogPermissionsBinding>() {

    private var agreeCallback: (() -> Unit)? = null

    /**
     * This is set in onAttach by casting the context, so a non-Activity host makes that cast
     * throw; it must be assigned before init() reads it.
     */
    private lateinit var mActivity: Activity

    private var listener: TipsListener? = null

    /**
     * This model is scoped to the fragment's own ViewModelStore, so it is not shared with the host
     * activity.
     */
    private val viewModel by lazy {
        createViewModelLazy(TipsViewModel::class, { viewModelStore }).value
    }

    /**
     * The options dialog is built on the first tap of d and reused afterwards; its listener calls
     * back into this dialog.
     */
    private val optionsDialog by lazy {
        CommonOptionsDialogFragment.newInstance().apply {
            setOptionsClickListener(TipsOptionsClickListener(this@TipsDialogFragment))
            setOptionModelBean(
                OptionModelBean(
                    getStringByResId(R.string.reminder),
                    getStringByResId(R.string.agree_agreeement_reminder),
                    getStringByResId(R.string.agree),
                    getStringByResId(R.string.not_use_now)
                )
            )
        }
    }

    init {
        setCancel(false)
        setGravity(Gravity.BOTTOM)
        // The listener is created at construction and passed to setupAgreement as the last
        // argument. Agree and cancel both set it to null, so a later init() would skip
        // setupAgreement.
        listener = TipsListener()
    }


    override fun init() {
        binding.c.doubleCheckClick {
            onAgreeClicked()
        }

        binding.d.doubleCheckClick {
            optionsDialog.show(childFragmentManager, "closeTipsDialog")
        }

        // Returning true for KEYCODE_BACK consumes it so Back cannot close the dialog; other keys
        // pass through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        listener?.apply {
            this@TipsDialogFragment.viewModel.setupAgreement(this@TipsDialogFragment.mActivity,
                this@TipsDialogFragment.binding.b,
                this@TipsDialogFragment.resources.getString(R.string.permission_content),
                this@TipsDialogFragment.resources.getString(R.string.user_agreement),
                this@TipsDialogFragment.resources.getString(R.string.privacy_policy),
                this)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    internal fun onAgreeClicked(){
        // 更新协议状态
        MMKVUtils.get("loginConfig")
            .saveData("isShowPermissionDialig", false)
        // 统一执行回调
        agreeCallback?.invoke()
        viewModel.logService("AGREE", UserInfoManager.userInfo?.userId)
        listener = null
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host
        // state has been saved.
        dismissAllowingStateLoss()
    }

    internal fun onCancelClicked(){
        viewModel.logService("CANCEL", UserInfoManager.userInfo?.userId)
        listener = null
        dismissAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mActivity = context as Activity
    }

    /**
     * The callback must be set before the user agrees; with null, agreeing only saves the flag,
     * logs and dismisses.
     */
    fun setAgreeCallback(callback: (() -> Unit)?) {
        agreeCallback = callback
    }

}
