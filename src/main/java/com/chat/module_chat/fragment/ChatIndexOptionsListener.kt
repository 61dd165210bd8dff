package com.chat.module_chat.fragment

import com.chat.module_chat.R
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.listener.OptionsClickListener
import com.lin.baselib.viewmodel.LifecycleCallback
import notification.Notify

/**
 * 消息首页更多选项
 */
class ChatIndexOptionsListener(private val fragment: ChatIndexFragment, private val dialog: CommonOptionsDialogFragment) :
        OptionsClickListener {
    override fun sureClick(content: String) { //把所有未读消息标为已读
        // Notifications are cancelled only when there are unread messages; marking read is gated
        // separately by canMarkAllRead.
        if (fragment.unreadCount != 0L) { //取消所有通知
            Notify.cancelAll()
        }
        if (fragment.canMarkAllRead()) {
            // The callback is bound to the options dialog's lifecycle, not the index fragment's.
            fragment.chatIndexViewModel.markAllRead(
                LifecycleCallback(dialog.lifecycle, ClearChatListCallback(dialog))
            )
        }
    }

    /**
     * Other options do nothing here.
     */
    override fun normalClick(content: String) {}

    /**
     * 标记已读后刷新会话列表的未读数
     */
    private class ClearChatListCallback(private val dialog: CommonOptionsDialogFragment) : (Any) -> Unit {
        override operator fun invoke(it: Any) {
            Notify.updateUnreadState(false)
            // If no ChatListFragment is found in the dialog's child manager, the count is not
            // reset.
            val chatListFragment = dialog.childFragmentManager.findFragmentById(R.id.chatListFragment)
            if (chatListFragment != null && chatListFragment is ChatListFragment) {
                chatListFragment.updateUnreadCount(0)
            }
        }
    }
}
