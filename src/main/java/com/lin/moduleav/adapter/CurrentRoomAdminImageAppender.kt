package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg
import kotlin.jvm.internal.Ref

/**
 * 当前房间管理图片追加器
 *
 * @property message 聊天消息对象
 * @property adminCounter 管理计数器
 * @property buffer 字符串缓冲区
 */
internal class CurrentRoomAdminImageAppender(
    private val message: IChatMsg,
    private val adminCounter: Ref.IntRef,
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 处理图像并追加到缓冲区
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Appends and counts only when currentRoomIsAdmin is true. The tag has no space on either
        // side.
        if (message.currentRoomIsAdmin){
            adminCounter.element++
            buffer.append("<img src='").append(it).append("'>")
        }
    }
}
