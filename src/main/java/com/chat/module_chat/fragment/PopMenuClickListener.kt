/*
 * Bridges PopupList clicks to the per-item PopMenuAction listeners for one chat message. The
 * clicked menu index selects the action and is passed back along with the message.
 */
package com.chat.module_chat.fragment

import android.view.View
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.weight.pop.PopMenuAction
import com.lin.baselib.weight.pop.PopupList

class PopMenuClickListener(
        private val actions: ArrayList<PopMenuAction>,
        private val message: ChatMessageBean
) :
        PopupList.PopupListListener {

    override fun onPopupListClick(contextView: View?, contextPosition: Int, position: Int) {

        //把点击的菜单项和消息回调出去
        actions[position].let {
            // Items without a listener ignore the click, and position must lie within actions.
            if (it.actionClickListener != null) {
                it.actionClickListener!!.onActionClick(position, message)
            }
        }
    }

    override fun disMiss() {}
    override fun showPopupList(adapterView: View?, contextView: View?, contextPosition: Int): Boolean {
        return true
    }
}
