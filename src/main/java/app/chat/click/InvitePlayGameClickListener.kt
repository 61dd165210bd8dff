/*
 * On click, reports the sender of a play-game invitation message to the holder's user-click
 * callback by user ID.
 */
package app.chat.click

import android.view.View
import com.chat.module_chat.viewholder.InvitePlayGameViewHolder
import com.lin.baselib.bean.ChatMessageBean

class InvitePlayGameClickListener(private val holder: InvitePlayGameViewHolder, private val item: ChatMessageBean) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val holder = holder
        val item = item
        val click = holder.userClickListener()
        if (click != null) {
            val v2TIMMessage = item.v2TIMMessage
            // Own messages and messages lacking a V2TIMMessage are ignored, so the callback only
            // ever receives another user's ID.
            if (v2TIMMessage != null && !v2TIMMessage.isSelf) {
                val userID = v2TIMMessage.userID
                click(userID)
            }
        }
    }
}
