package com.lin.moduleav.adapter

import com.lin.baselib.bean.IChatMsg
import com.lin.baselib.bean.room.RoomChatMsg
import kotlin.jvm.internal.Ref

/**
 * 代理房间图像附加器
 *
 * @property message 聊天消息对象
 * @property counter 计数器
 * @property buffer 字符串缓冲区
 */
internal class ProxyRoomImageAppender(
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
        // A message that is not a RoomChatMsg never gets this image. The smart cast is what allows
        // operationProxy to be read.
        if (message is RoomChatMsg &&
            message.operationProxy == 1
        ) {
            counter.element++
            buffer.append(" <img src='").append(it).append("'> ")
        }
    }
}
