/*
 * Reloads the conversation list from a coroutine, passing false to loadConversations.
 */
package com.chat.module_chat.fragment

/**
 * 重新加载会话列表
 */
internal class ChatListReloadCoroutine(private val fragment: ChatListFragment) {
    suspend fun invoke() {
        fragment.loadConversations(false)
    }
}
