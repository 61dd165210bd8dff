package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg
import kotlin.jvm.internal.Ref

/**
 * 管理员计数图像追加器
 *
 * @property message 聊天消息对象
 * @property counter 计数器
 * @property buffer 字符串缓冲区
 */
internal class AdminCountingImageAppender(
    private val message: IChatMsg,
    private val counter: Ref.IntRef,
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 处理图像并追加到缓冲区
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Counts and appends only when currentRoomIsAdmin is true. The tag has no space before it.
        if (message.currentRoomIsAdmin) {
            counter.element++
            buffer.append("<img src='").append(it).append("'>")
        }
    }
}
