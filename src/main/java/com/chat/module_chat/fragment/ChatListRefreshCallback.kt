/*
 * Runs after notices are marked read: clears the unread state and sets the list's count to zero,
 * ignoring the result value.
 */
package com.chat.module_chat.fragment

import notification.Notify

/**
 * 标记已读后清空未读数
 */
internal class ChatListRefreshCallback(private val fragment: ChatListFragment) : (Any) -> Unit {
    override operator fun invoke(it: Any) {
        Notify.updateUnreadState(false)
        fragment.updateUnreadCount(0)
    }
}
