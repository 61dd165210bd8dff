/*
 * Passes a long press on a join-family-success message to the holder's item long-click callback.
 * The callback gets the message, the holder's layout position at that moment and the stored
 * container layout.
 */
package app.chat.click

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chat.module_chat.viewholder.JoinFamilySuccessViewHolder
import com.lin.baselib.bean.ChatMessageBean

class JoinFamilySuccessLongClickListener(
    private val holder: JoinFamilySuccessViewHolder,
    private val item: ChatMessageBean,
    private val container: ConstraintLayout
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val holder = holder
        val item = item
        val container = container
        val longClick = holder.itemLongClickListener()
        longClick?.invoke(item, holder.layoutPosition, container)
        // Returning true marks the long press as consumed regardless of whether a callback ran.
        return true
    }
}
