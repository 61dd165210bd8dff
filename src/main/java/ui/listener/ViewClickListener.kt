/*
 * Maps an action code to one click effect on target: dismissing one of two dialogs, running a
 * state container's function, or toggling the open-chat search checkbox.
 */
package ui.listener

import android.view.View
import android.widget.CheckBox
import com.chat.module_chat.fragment.BlockDialog
import com.lin.libstate.MultiStateContainer
import com.lin.moduleav.dialog.GameChooseDialogFragment
import com.linecorp.linesdk.R
import com.linecorp.linesdk.openchat.ui.OpenChatInfoFragment

// 合并了：点击相同时，调用不同函数
class ViewClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> (target as BlockDialog).dismiss()
            1 -> MultiStateContainer.execFunc(target as MultiStateContainer)
            // dismissAllowingStateLoss lets the dialog close even after its host has saved
            // instance state, where plain dismiss would throw.
            2 -> (target as GameChooseDialogFragment).dismissAllowingStateLoss()
            else -> ((target as OpenChatInfoFragment).K0(R.id.searchIncludedCheckBox) as CheckBox).toggle()
        }
    }
}
