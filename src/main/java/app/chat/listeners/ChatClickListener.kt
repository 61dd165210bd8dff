/*
 * One click listener class serves several unrelated screens. The kind picks the action, and target
 * must have the type that branch casts to, or onClick throws ClassCastException. Kind 0 closes the
 * chat activity, 2 hides the input's content layout, and 1 and 3 call static handlers.
 */
package app.chat.listeners

import android.view.View
import com.chat.module_chat.ChatActivity
import com.chat.module_chat.dialog.LiveRoomChatListFragment
import com.chat.module_chat.view.BottomInputView
import com.lin.baselib.activity.BaseActivity
import com.lin.modulelogin.dailog.EnvSwitchDialog

class ChatClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any kind other than 0 to 3, including negative values, falls through to the environment
        // switch handler.
        when (kind) {
            0 -> (target as ChatActivity).finish()
            1 -> LiveRoomChatListFragment.onChatListClick(target as LiveRoomChatListFragment)
            2 -> (target as BottomInputView).binding.includeLayout.contentLayout.visibility = View.GONE
            3 -> BaseActivity.setPressAnimation(target as BaseActivity<*>, v)
            else -> EnvSwitchDialog.onEnvType2Selected(target as EnvSwitchDialog)
        }
    }
}
