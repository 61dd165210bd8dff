package com.lin.moduleav.dialog

import android.view.View
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.moduleav.databinding.DialogNewUserPrizeBinding

/**
 * A new user's prize draw, as the new user's guide shows it ("showCloseBtn" false there): the draw
 * finishes it.
 */
class NewUserPrizeDialogFragment : BaseStateDialogFragment<DialogNewUserPrizeBinding>() {
    private var onFinish: (() -> Unit)? = null

    fun setOnFinishCallback(callback: () -> Unit) {
        onFinish = callback
    }

    override fun init() {}

    override fun initViewData() {
        binding.ivClose.visibility = if (arguments?.getBoolean("showCloseBtn", true) != false) View.VISIBLE else View.GONE
        binding.ivClose.doubleCheckClick { dismissAllowingStateLoss() }
        binding.tvDraw.doubleCheckClick {
            onFinish?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun observeLiveData() {}

    override fun loadData() {}
}
