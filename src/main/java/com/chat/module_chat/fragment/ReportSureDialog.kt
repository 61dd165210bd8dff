package com.chat.module_chat.fragment

import com.chat.module_chat.databinding.DialogReportSureBinding
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import ui.listener.StateDialogClickListener

/** The report's confirmation; its button closes it and the block dialog that sent the report. */
class ReportSureDialog : BaseStateDialogFragment<DialogReportSureBinding>() {
    var onSure: (() -> Unit)? = null

    override fun init() {}

    override fun initViewData() {
        binding.tvSure.setOnClickListener(StateDialogClickListener(this, 1))
    }

    override fun observeLiveData() {}

    override fun loadData() {}

    companion object {
        @JvmStatic
        fun onSubmitClicked(dialog: ReportSureDialog) {
            dialog.dismiss()
            dialog.onSure?.invoke()
        }
    }
}
