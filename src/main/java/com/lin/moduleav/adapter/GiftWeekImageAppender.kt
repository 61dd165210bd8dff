package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg
import kotlin.jvm.internal.Ref

/**
 * 礼物周图片追加器
 *
 * @property message 聊天消息对象
 * @property counter 计数器
 * @property buffer 字符串缓冲区
 */
internal class GiftWeekImageAppender(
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
        // The counter grows only when an image is appended, so it always equals the number of tags
        // written.
        if (message.giftWeekIconShow) {
            counter.element++
            buffer.append(" <img src='").append(it).append("'>")
        }
    }
}
