package com.chat.module_chat.fragment

import android.transition.TransitionManager
import android.view.Gravity
import android.widget.RadioButton
import androidx.lifecycle.lifecycleScope
import com.chat.module_chat.R
import com.chat.module_chat.databinding.DialogBlockBinding
import com.chat.module_chat.databinding.ReportReasonLayoutBinding
import com.lin.baselib.bean.chat.ReportReasonBean
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import kotlinx.coroutines.launch
import ui.listener.StateDialogClickListener
import ui.listener.ActionClickListener2
import ui.listener.DialogClickListener
import ui.listener.MultiClickListener

/**
 * Block or report a user (args uid and isGroup): blocking adds them to the blacklist and closes
 * the chat; reporting asks for a reason, sends it and confirms it.
 */
class BlockDialog : BaseStateDialogFragment<DialogBlockBinding>() {
    val uid: String get() = arguments?.getString("uid").orEmpty()
    val isGroup: Boolean get() = arguments?.getBoolean("isGroup") == true

    /** The reason chosen for a report. */
    var reportItem: ReportReasonBean? = null
    val sureDialog by lazy { ReportSureDialog().also { it.onSure = DismissBlockDialogAction(this) } }

    init {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
    }

    override fun init() {}

    override fun initViewData() {
        binding.tvBlock.setOnClickListener(DialogClickListener(this, 0))
        binding.tvReport.setOnClickListener(MultiClickListener(this, 0))
        binding.tvCancel.setOnClickListener(ActionClickListener2(this, 0))
    }

    override fun observeLiveData() {}

    override fun loadData() {}

    companion object {
        @JvmStatic
        fun getUid(dialog: BlockDialog) = dialog.uid

        @JvmStatic
        fun isGroup(dialog: BlockDialog) = dialog.isGroup

        /** Report: the reasons in place of the options, then the report of the chosen one. */
        @JvmStatic
        fun onClick(dialog: BlockDialog) {
            val container = dialog.binding.container
            val reasons = ReportReasonLayoutBinding.inflate(dialog.layoutInflater, container, false)
            TransitionManager.beginDelayedTransition(container)
            container.removeAllViews()
            container.addView(reasons.root)
            for (reason in dialog.resources.getStringArray(R.array.report_reasons)) {
                reasons.rgReasons.addView(RadioButton(dialog.requireContext()).apply {
                    text = reason
                    setOnClickListener { dialog.reportItem = ReportReasonBean(reason) }
                })
            }
            reasons.tvSubmit.setOnClickListener { dialog.lifecycleScope.launch { BlockReportCoroutine(dialog).invoke() } }
            reasons.tvClose.setOnClickListener(StateDialogClickListener(dialog, 0))
        }
    }
}
