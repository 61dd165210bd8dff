/*
 * Handles clicks for state dialogs: action 0 closes the block dialog, and every other code submits
 * the report confirmation.
 */
package ui.listener

import android.transition.TransitionManager
import android.view.View
import com.chat.module_chat.fragment.BlockDialog
import com.chat.module_chat.fragment.ReportSureDialog
import com.lin.baselib.dialog.base.BaseStateDialogFragment

// 合并了：点击相同时，调用不同函数
class StateDialogClickListener(val target: BaseStateDialogFragment<*>, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                // Action 0 needs a BlockDialog whose binding exists, because its container is
                // emptied before the dialog is dismissed.
                val dialog = target as BlockDialog
                dialog.binding.container.removeAllViews()
                TransitionManager.beginDelayedTransition(dialog.binding.container)
                dialog.dismiss()
            }
            else -> ReportSureDialog.onSubmitClicked(target as ReportSureDialog)
        }
    }
}
