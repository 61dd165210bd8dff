package com.lin.moduleav.pk

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.callbacks2.UiCallbackRouter
import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.toastMessage
import com.lin.moduleav.R
import com.lin.moduleav.databinding.DialogPkSendAcceptBinding
import com.lin.moduleav.vm.PKVm

/** The host's invitation waits for the other host's answer: accepted, it closes; refused, it tells so. */
class PKSendAcceptDialog : BaseStateDialogFragment<DialogPkSendAcceptBinding>() {
    private val pkVm by lazy { activityViewModels<PKVm>().value }

    override fun initViewData() {
        binding.tvPkWaiting.text = getString(R.string.pk_waiting_accept, requireArguments().getString("nickname"))
    }

    override fun loadData() {
    }

    override fun observeLiveData() {
        pkVm.acceptResultLiveData.value = null
        pkVm.acceptResultLiveData.observe(this, UiCallbackRouter(this, 6))
    }

    override fun init() {
    }

    companion object {
        fun newInstance(model: PKLiverModel) = PKSendAcceptDialog().apply {
            arguments = bundleOf("nickname" to model.nickname)
        }

        @JvmStatic
        fun onAcceptResult(dialog: PKSendAcceptDialog, result: Int?) {
            when (result) {
                1 -> dialog.dismissAllowingStateLoss()
                0 -> {
                    dialog.toastMessage(R.string.pk_refused)
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
