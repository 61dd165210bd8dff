/*
 * Sends a click to one of several handlers chosen by kind, casting target to the type that branch
 * expects, so a mismatched pair throws ClassCastException at click time. Kind 0 starts the
 * block-dialog flow in the chat activity's lifecycle scope, so the coroutine is cancelled if the
 * activity is destroyed. Kinds 1 to 6 call static handlers, and any other value selects
 * environment type 1.
 */
package app.chat.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chat.module_chat.ChatActivity
import com.chat.module_chat.view.BottomInputView
import com.facebook.login.widget.ToolTipPopup
import com.lin.baselib.dialog.CommonActionDialogFragment
import com.lin.moduleav.dialog.LiveRoomGiftComboFragment
import com.lin.moduleav.dialog.LiveRoomNewUserBootDialog
import com.lin.moduleav.linkMic.LinkMicView
import com.lin.modulelogin.dailog.EnvSwitchDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The main dispatcher is needed because chatBlockCoroutine touches views and the
            // fragment manager, which must run on the UI thread.
            0 -> (target as ChatActivity).lifecycleScope.launch(Dispatchers.Main) { chatBlockCoroutine(target as ChatActivity) }
            1 -> BottomInputView.handleInputClick(target as BottomInputView)
            2 -> ToolTipPopup.c(target as ToolTipPopup, v)
            3 -> CommonActionDialogFragment.onActionClick(target as CommonActionDialogFragment, v)
            4 -> LiveRoomGiftComboFragment.onComboClick(target as LiveRoomGiftComboFragment)
            5 -> LiveRoomNewUserBootDialog.advanceStep(target as LiveRoomNewUserBootDialog)
            6 -> LinkMicView.onLinkMicClick(target as LinkMicView)
            else -> EnvSwitchDialog.onEnvType1Selected(target as EnvSwitchDialog)
        }
    }
}
