package com.lin.moduleav.adapter

import android.view.View
import com.lin.baselib.bean.IChatMsg

/**
 * 聊天消息点击处理器
 *
 * @property adapter 聊天适配器
 * @property message 聊天消息接口
 */
internal class ChatMsgClickHandler(
    private val adapter: ChatAdapter,
    private val message: IChatMsg
) : (View) -> Unit {
    /**
     * 处理点击事件
     *
     * @param it 被点击的视图
     */
    override fun invoke(it: View) {
        // Does nothing when no message click listener is set. The clicked view is ignored.
        adapter.messageClickListener()?.invoke(message)
    }
}
