/*
 * Deletes the conversation at one list position once the user confirms. sureClick reads its
 * conversation ID and asks the shared helper to delete it, and the callback then removes the row
 * from the adapter on success. Both steps check the position against the adapter data, because the
 * list can shrink before the callback runs.
 */
package com.chat.module_chat.fragment

import com.lin.baselib.listener.OptionsClickListener
import app.chat.MessageTimeHelper as ConversationHelper

/**
 * 删除会话
 */
class ConversationDeleteListener(private val fragment: ChatListFragment, private val position: Int) :
        OptionsClickListener {
    /**
     * 会话删除回调
     */
    private class ConversationRemovedCallback(private val fragment: ChatListFragment, private val position: Int) :
            (Boolean) -> Unit {
        override operator fun invoke(success: Boolean) {
            // Skips the removal if the row is gone. Adapter item positions are data positions plus
            // one when a header is shown, so data index 3 becomes item 4.
            if (fragment.adapter.data.size <= position) {
                return
            }
            if (success) { //有头部时列表位置要偏移一位
                fragment.adapter.data.removeAt(position)
                fragment.adapter.notifyItemRemoved((if (fragment.hasHeader) 1 else 0) + position)
            }
        }
    }

    override fun sureClick(content: String) {
        if (fragment.adapter.data.size <= position) {
            return
        }

        (fragment.adapter.data[position]).v2TIMConversation?.conversationID?.let { conversationId ->
            if (ConversationHelper.instance == null) {
                // The shared helper is created on the first delete.
                ConversationHelper.instance = ConversationHelper()
            }
            val conversationHelper = ConversationHelper.instance
            conversationHelper!!.deleteConversation(
                conversationId,
                ConversationRemovedCallback(fragment, position)
            )
        }
    }

    override fun normalClick(content: String) {}
}
