/*
 * A centered, non-cancelable dialog shown on a network change that offers to continue or restart
 * the live. A checkbox decides whether continuing also invokes continueCallback. A separate
 * callback fires when the view is destroyed.
 */
package com.lin.moduleav.dialog

import android.view.Gravity
import com.lin.baselib.doubleCheckClick
import com.lin.libav.baseroomdialog.BaseRoomVMDialogFragment
import com.lin.moduleav.databinding.DialogNetChangeBinding
import room.RoomManager

/**
 * 网络切换弹窗
 */
class NetChangeDialogFragment : BaseRoomVMDialogFragment<DialogNetChangeBinding>() {
    private var netAvailable = false

    companion object {}

    override fun onRoomReady() {
        setGravity(Gravity.CENTER)
        setCancel(false)
    }

    override fun initViewData() {
        doubleCheckClick(binding.tvContinueLive) {
            // When the checkbox is checked the callback is skipped; either way the dialog closes.
            if (!netAvailable) {
                continueCallback?.invoke()
            }
            dismissAllowingStateLoss()
        }
        doubleCheckClick(binding.tvRestartLive) {
            // Restarting does not dismiss the dialog, so this click leaves it open.
            RoomManager.instance.restartLive()
        }
        binding.cbNetChange.setOnCheckedChangeListener { _, isChecked ->
            netAvailable = isChecked
        }
    }

    override fun observeLiveData() {
    }

    /**
     * 弹窗销毁时回调
     */
    private var dismissCallback: (() -> Unit)? = null
    override fun onDestroyView() {
        dismissCallback?.invoke()
        super.onDestroyView()
    }

    var continueCallback: (() -> Unit)? = null

    fun setDialogDisFun(urlCallback: (() -> Unit)?) {
        dismissCallback = urlCallback
    }
}
