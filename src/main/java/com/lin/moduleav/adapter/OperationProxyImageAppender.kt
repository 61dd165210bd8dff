package com.lin.moduleav.adapter

import com.lin.baselib.bean.room.AudienceTop50Model

/**
 * 操作代理图像附加器
 *
 * @property model 观众观看模型
 * @property buffer 字符串缓冲区
 */
internal class OperationProxyImageAppender(
    private val model: AudienceTop50Model,
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 处理图像并追加到缓冲区
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Only operationProxy == 1 appends. Unlike the other model-based appenders, this tag ends
        // with a space.
        if (model.operationProxy == 1) {
            buffer.append(" <img src='").append(it).append("'> ")
        }
    }
}
