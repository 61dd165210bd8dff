/*
 * Forwards a chat message click to ChatFragment.onItemTouch with the bean and the clicked view,
 * passing true for text messages and false for every other item type.
 */
package com.chat.module_chat.fragment

import android.view.View
import com.lin.baselib.bean.ChatMessageBean
import com.lin.baselib.bean.ChatTypeBean

/**
 * 处理聊天消息点击
 */
internal class ChatMessageClickHandler(private val fragment: ChatFragment) : (ChatMessageBean, Int, View) -> Unit {
    override operator fun invoke(bean: ChatMessageBean, position: Int, view: View) {
        if (bean.itemType == ChatTypeBean.TXT_MESSAGE) {
            fragment.onItemTouch(true, bean, view)
            return
        }

        fragment.onItemTouch(false, bean, view)
    }
}
