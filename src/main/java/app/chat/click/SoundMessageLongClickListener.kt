/*
 * Forwards a long press on a sound message to the holder's item long-click callback with the
 * message, its current position and the pressed view.
 */
package app.chat.click

import android.view.View
import com.chat.module_chat.viewholder.SoundMessageViewHolder
import com.lin.baselib.bean.ChatMessageBean

class SoundMessageLongClickListener(private val holder: SoundMessageViewHolder, private val item: ChatMessageBean) :
    View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val holder = holder
        val item = item
        val longClick = holder.itemLongClickListener()
        longClick?.invoke(item, holder.layoutPosition, view)
        return true
    }
}
