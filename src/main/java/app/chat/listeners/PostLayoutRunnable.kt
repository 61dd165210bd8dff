/*
 * Holds work that runs after layout, chosen by kind and cast to the matching target type. Kind 0
 * hides the chat input's bottom panel by giving the input view a negative bottom margin equal to
 * the panel's height. Kind 2 scrolls the notice dialog's scroll view to its end, and other kinds
 * call static handlers.
 */
package app.chat.listeners

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.chat.module_chat.ChatActivity
import com.facebook.login.widget.ToolTipPopup
import com.lin.moduleaudio.dialog.AudioRoomOwnerNoticeDialog
import com.lin.moduleav.redPacket.RedPacketView

class PostLayoutRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as ChatActivity
                // measuredHeight stays zero until the view is measured, so this must run after
                // layout. For example, a 300px panel gives a bottomMargin of -300.
                val inputHeight = activity.binding.bottomInputView.binding.bottomPanel.measuredHeight
                // Shift the input view down by the height of its bottom panel
                val params = activity.binding.bottomInputView.layoutParams as LinearLayoutCompat.LayoutParams
                params.bottomMargin = -inputHeight
                // Assigning layoutParams again requests a new layout, so the changed margin takes
                // effect.
                activity.binding.bottomInputView.layoutParams = params
            }
            1 -> ToolTipPopup.b(target as ToolTipPopup)
            2 -> {
                val dialog = target as AudioRoomOwnerNoticeDialog
                dialog.binding.scrollView.fullScroll(View.FOCUS_DOWN)
            }
            else -> RedPacketView.tickCountdown(target as RedPacketView)
        }
    }
}
