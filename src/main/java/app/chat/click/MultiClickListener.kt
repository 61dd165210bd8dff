/*
 * Routes one click to one of four behaviours picked by the selector fixed at construction. Target
 * and argument are typed as Any and cast only inside the chosen branch, so a caller must pair each
 * selector with matching objects or the click throws ClassCastException. Selectors 0 and 1 report
 * the sender of an image or a sound message to that holder's user-click callback. Selector 2
 * forwards to LoginButton.b, and every other value replays the click on a view holder's item view.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.module_chat.viewholder.ImgMessageViewHolder
import com.chat.module_chat.viewholder.SoundMessageViewHolder
import com.lin.baselib.bean.ChatMessageBean
import com.linecorp.linesdk.widget.LoginButton

/**
 * 根据 selector 执行对应的点击逻辑
 */
class MultiClickListener(private val target: Any, private val argument: Any, private val selector: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val holder = target as ImgMessageViewHolder
                val item = argument as ChatMessageBean
                val click = holder.userClickListener()
                if (click != null) {
                    val v2TIMMessage = item.v2TIMMessage
                    // Messages sent by the current user, or with no V2TIMMessage, are ignored.
                    if (v2TIMMessage != null && !v2TIMMessage.isSelf) {
                        val userID = v2TIMMessage.userID
                        click(userID)
                    }
                }
            }
            1 -> {
                val holder = target as SoundMessageViewHolder
                val item = argument as ChatMessageBean
                val click = holder.userClickListener()
                if (click != null) {
                    val v2TIMMessage = item.v2TIMMessage
                    // Same sender filter as branch 0, applied to sound messages.
                    if (v2TIMMessage != null && !v2TIMMessage.isSelf) {
                        val userID = v2TIMMessage.userID
                        click(userID)
                    }
                }
            }
            2 -> {
                LoginButton.b(target as LoginButton, argument as View.OnClickListener, view)
            }
            else -> {
                (argument as RecyclerView.ViewHolder).itemView.performClick()
            }
        }
    }
}
