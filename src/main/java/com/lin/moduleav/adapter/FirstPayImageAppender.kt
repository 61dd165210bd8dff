package com.lin.moduleav.adapter

import com.lin.baselib.bean.room.AudienceTop50Model

/**
 * 首次支付图像追加器
 *
 * @property model 观众观看模型
 * @property buffer 字符串缓冲区
 */
internal class FirstPayImageAppender(
    private val model: AudienceTop50Model,
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 处理图像并追加到缓冲区
     *
     * @param value 图像 URL
     */
    override fun invoke(value: String) {
        // Appends only when watcherIsFirstPay equals 1. Any other value, including 0, adds
        // nothing.
        if (model.watcherIsFirstPay == 1){
            buffer.append(" <img src='").append(value).append("'>")
        }
    }
}
