/*
 * A bottom, cancelable VIP-opening prompt. Cancel only dismisses, while the open button calls
 * openVipCallback and then dismisses; both clicks go through doubleCheckClick.
 */
package com.lin.moduleav.dialog

import android.view.Gravity
import com.lin.baselib.doubleCheckClick
import com.lin.libav.baseroomdialog.BaseRoomStateDialogFragment
import com.lin.moduleav.databinding.DialogVipOpenBinding

/**
 * 开通Vip弹窗
 */
class LiveRoomVipOpenDialog : BaseRoomStateDialogFragment<DialogVipOpenBinding>() {
    init {
        setGravity(Gravity.BOTTOM)
        setCancel(true)
    }

    override fun initViewData() {
        doubleCheckClick(binding.tvOpenCancel) {
            dismissAllowingStateLoss()
        }
        doubleCheckClick(binding.tvOpenVip) {
            // This is a null-safe call, so when no callback is assigned the button only closes the
            // dialog.
            openVipCallback?.invoke()
            dismissAllowingStateLoss()
        }
    }

    var openVipCallback: (() -> Unit)? = null

    override fun onStateRoomReady() {
    }

    override fun loadData() {
    }

    override fun observeLiveData() {
    }
}
