/*
 * Dispatches a long press to the holder's item long-click callback, reading the holder and the
 * extra object according to the selector. Selector 0 treats the holder as an audio-room invitation
 * holder and extra as the container layout. Any other value treats it as a text message holder,
 * and extra as a Ref.ObjectRef whose element is the view passed along. A mismatched holder or
 * extra type throws ClassCastException.
 */
package app.chat.click

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chat.module_chat.viewholder.BaseMessageViewHolder
import com.chat.module_chat.viewholder.InviteJoinAudioRoomViewHolder
import com.chat.module_chat.viewholder.TxtMessageViewHolder
import com.lin.baselib.bean.ChatMessageBean
import kotlin.jvm.internal.Ref

/**
 * 根据 selector 执行对应的长按逻辑
 */
class MultiLongClickListener(
    private val holder: BaseMessageViewHolder,
    private val item: ChatMessageBean,
    private val extra: Any,
    private val selector: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        when (selector) {
            0 -> {
                val holder = holder as InviteJoinAudioRoomViewHolder
                val item = item
                val container = extra as ConstraintLayout
                val longClick = holder.itemLongClickListener()
                longClick?.invoke(item, holder.layoutPosition, container)
            }
            else -> {
                val holder = holder as TxtMessageViewHolder
                val item = item
                val con = extra as Ref.ObjectRef<*>
                val longClick = holder.itemLongClickListener()
                longClick?.invoke(item, holder.layoutPosition, con.element as View)
            }
        }
        // Consumes every long press, whether or not a callback was set.
        return true
    }
}
