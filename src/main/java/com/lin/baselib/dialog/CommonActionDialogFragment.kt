package com.lin.baselib.dialog

import app.chat.listeners.DialogClickListener
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.click.InvitationClickListener
import com.lin.baselib.R
import com.lin.baselib.bean.model.ActionModelBean
import com.lin.baselib.databinding.DialogCommonActionBinding
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.listener.ActionClickListener

/** A title over a list of actions and a cancel; a chosen action goes to actionClickListener. */
class CommonActionDialogFragment : BaseDialogFragment<DialogCommonActionBinding>() {
    var actionClickListener: ActionClickListener? = null
    private var title = ""
    private var userId = ""
    private var actions: List<ActionModelBean> = emptyList()

    override fun init() {
        setCancel(true)
        setGravity(Gravity.BOTTOM)
        binding.tvTitle.text = title
        actions.forEach { action ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_common_action, binding.llActions, false) as TextView
            row.text = action.text
            if (action.textColor != 0) row.setTextColor(ContextCompat.getColor(requireContext(), action.textColor))
            row.setOnClickListener(InvitationClickListener(this, row, 1))
            binding.llActions.addView(row)
        }
        binding.tvCancel.setOnClickListener(DialogClickListener(this, 3))
    }

    companion object {
        @JvmStatic
        fun onActionClick(dialog: CommonActionDialogFragment, v: View) = dialog.dismissAllowingStateLoss()

        /** A chosen action (its row) goes to actionClickListener, and the dialog closes. */
        @JvmStatic
        fun handleActionClick(dialog: CommonActionDialogFragment, row: TextView, view: View?) = with(dialog) {
            actionClickListener?.actionClick(userId, row.text.toString())
            dismissAllowingStateLoss()
        }

        fun newInstance(title: String = "", actionList: List<ActionModelBean>, userId: String = "") = CommonActionDialogFragment().apply {
            this.title = title
            this.actions = actionList
            this.userId = userId
            arguments = Bundle()
        }
    }
}
