/*
 * Passes the sender's userID to the holder's userClickListener callback on click, only when the
 * callback and message exist and the message's isSelf is false.
 */
package app.chat.click

import android.view.View
import com.chat.module_chat.viewholder.TxtMessageViewHolder
import com.lin.baselib.bean.ChatMessageBean

class TextMessageClickListener(private val holder: TxtMessageViewHolder, private val item: ChatMessageBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        val callBack = holder.userClickListener()
        val message = item.getV2TIMMessage()
        if (callBack != null && message != null && !message.isSelf) {
            val userID = message.userID
            callBack(userID)
        }
    }
}
