/*
 * Handles a click in one of two ways chosen by the selector given at construction. Target and item
 * are typed only as Any and are cast inside the matching branch, so each selector must be paired
 * with the right objects or the click fails with ClassCastException. Any selector other than 0
 * hands the dialog, text view and clicked view to CommonActionDialogFragment.handleActionClick.
 */
package app.chat.click

import android.view.View
import android.widget.TextView
import com.chat.module_chat.viewholder.InvitationJoinFamilyViewHolder
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.dialog.CommonActionDialogFragment

/**
 * 根据 selector 执行对应的点击逻辑
 */
class InvitationClickListener(private val target: Any, private val item: Any, private val selector: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val holder = target as InvitationJoinFamilyViewHolder
                val item = item as ChatMessageBean
                val click = holder.userClickListener()
                if (click != null) {
                    val v2TIMMessage = item.v2TIMMessage
                    // Nothing is reported when the callback is unset, when the message has no
                    // V2TIMMessage, or when the current user sent it.
                    if (v2TIMMessage != null && !v2TIMMessage.isSelf) {
                        val userID = v2TIMMessage.userID
                        click(userID)
                    }
                }
            }
            else -> {
                CommonActionDialogFragment.handleActionClick(
                    target as CommonActionDialogFragment,
                    item as TextView,
                    view
                )
            }
        }
    }
}
