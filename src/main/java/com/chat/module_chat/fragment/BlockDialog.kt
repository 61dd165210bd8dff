package com.chat.module_chat.fragment

import android.transition.TransitionManager
import android.view.Gravity
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.chat.MessageTimeHelper
import com.chat.module_chat.R
import com.chat.module_chat.databinding.DialogBlockBinding
import com.chat.module_chat.databinding.ReportReasonLayoutBinding
import com.lin.baselib.bean.chat.ReportReasonBean
import com.lin.baselib.createRequestBody
import com.lin.baselib.dialog.base.BaseStateDialogFragment
import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.toastMessage
import kotlinx.coroutines.launch
import n8.SessionStore
import org.json.JSONObject
import ui.listener.StateDialogClickListener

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
        // ui.listener DialogClickListener 0, MultiClickListener 0 and ViewClickListener 0, once they are in the build.
        binding.tvBlock.setOnClickListener { blockUser() }
        binding.tvReport.setOnClickListener { onClick(this) }
        binding.tvCancel.setOnClickListener { dismiss() }
    }

    override fun observeLiveData() {}

    override fun loadData() {}

    /** The step of ui.listener.DialogClickListener 0 until it is in the build. */
    private fun blockUser() = lifecycleScope.launch {
        try {
            ServiceManager.chatService.blackJoin(createRequestBody(JSONObject().put("uid", uid)))
            toastMessage(R.string.add_to_blacklist)
            MessageTimeHelper.instance!!.deleteConversation(if (isGroup) "group_$uid" else "c2c_$uid") { success ->
                if (success) SessionStore.listeners.forEach { it.onConversationChanged() }
            }
            (context as AppCompatActivity).finish()
        } catch (e: Exception) {
            if (e is HahaException) e.message?.let { toastMessage(it) }
        } finally {
            dismiss()
        }
    }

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
