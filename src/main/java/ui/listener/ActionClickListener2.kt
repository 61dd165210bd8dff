/*
 * One listener class serves several views, and the action code fixed at construction decides what
 * a click does.
 */
package ui.listener

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chat.module_chat.fragment.BlockDialog
import com.facebook.login.DeviceAuthDialog
import com.lin.baselib.bean.ChatMessageBean
import com.lin.moduleuser.fragment.SexChangeDialogFragment
import com.linecorp.linesdk.widget.LoginButton

// 合并了：点击相同时，调用不同函数
class ActionClickListener2(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each branch casts target to its own type, so a mismatched target throws at click time;
        // every code other than 0–3 reaches the LoginButton branch.
        when(action) {
            0 -> (target as BlockDialog).dismiss()
            1 -> ARouter.getInstance().build("/chat/PhotoDetailActivity").withParcelable("chatMessageBean", target as ChatMessageBean).navigation()
            2 -> DeviceAuthDialog.J0(target as DeviceAuthDialog, view)
            3 -> SexChangeDialogFragment.onCancelClicked(target as SexChangeDialogFragment)
            else -> LoginButton.a(target as LoginButton, view)
        }
    }
}
