package com.lin.moduleav.adapter

import com.lin.baselib.bean.room.AudienceTop50Model

/**
 * 观众代理图片追加器
 *
 * @property model 观众观看模型
 * @property buffer 字符串缓冲区
 */
internal class WatcherProxyImageAppender(
    private val model: AudienceTop50Model,
    private val buffer: StringBuffer
) : (String) -> Unit {

    /**
     * 处理图像并追加到缓冲区
     *
     * @param it 图像 URL
     */
    override fun invoke(it: String) {
        // Only the exact value 1 appends the image. No counter is kept here.
        if (model.watcherIsProxy == 1){
            buffer.append(" <img src='").append(it).append("'>")
        }
    }
}
